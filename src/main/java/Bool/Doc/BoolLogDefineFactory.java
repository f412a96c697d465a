package Bool.Doc;

import Bool.Law.ArlLawManager;
import Bool.SRS.LogSRS;

import Cvt.Att.Attribut;
import Cvt.Att.Tables.ModelTableAttributs;

import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Util.Bean.CvtBool;
import Util.Bean.CvtColor;
import Util.Math.RateUnit;

import java.awt.Color;
import java.util.List;

/**
 * The logical types the Boolean programs share: the parameters of the laws and the types the
 * subclasses take (CCF, SRS, risk matrix models, acceptabilities, consequences). Their laws are
 * those of the "Aralia" family (ArlLawManager).
 */
public abstract class BoolLogDefineFactory extends LogTypeDefineFactory {

    /**
     * Getting the instance makes the Aralia laws register before any define is built.
     */
    public BoolLogDefineFactory() {
        ArlLawManager.getInstance();
    }

    /**
     * The parameters (constants, 101) the laws may name, and the user attributes (108).
     */
    @Override
    protected List<LogTypeDefine> createDefines() {
        List<LogTypeDefine> lst = super.createDefines();
        // Data type 101 is the parameter type. LawUtils.getDataUsed searches this type for the
        // names a law uses.
        lst.add(LogTypeDefine.builder().dataType(101).propNameDefined(true).isData(true).isRenamable(true).withDataRenamer(true)
                .typeNameKey("GLOBAL_PARAMS").shortName("param").namePattern(__patternParameter).build());
        lst.add(LogTypeDefine.builder().dataType(Attribut.DATA_TYPE).propNameDefined(true).isRenamable(true).typeNameKey("GLOBAL_ATTRIBUTS")
                .shortName("att").namePattern(__patternParameter).tableModel(ModelTableAttributs.class).build());
        return lst;
    }

    /**
     * CCFs are data and renamable, and they follow the node identifier pattern. Subclasses decide
     * whether to add them.
     */
    protected LogTypeDefine createLogCCF() {
        return LogTypeDefine.builder().dataType(56).propNameDefined(true).isData(true).isRenamable(true).typeNameKey("GLOBAL_CCFS")
                .shortName("ccf").namePattern(__patternNodeIdentifier).build();
    }

    protected LogTypeDefine createSRS() {
        // Unlike the other types built here, SRSs are switchable.
        return LogTypeDefine.builder().dataType(LogSRS.TYPE).propNameDefined(true).isRenamable(true).isSwitchable(true).typeNameKey("GLOBAL_SRS")
                .shortName("srs").namePattern(__patternNode).build();
    }

    /**
     * A bare property with only its key and type, with no default or description.
     */
    private static LogPropDefine property(String key, Class<?> type) {
        return LogPropDefine.builder().key(key).type(type).build();
    }

    /**
     * A risk matrix: its severity (Risk) and frequency classes, named and bounded, their units,
     * its icon, its risk key, and the acceptability level of each cell, row by row.
     */
    protected LogTypeDefine createELogMatrixModelWithoutStats() {
        LogPropDefineFactory p = getPropertyFactory();
        // The names and intervals of the classes are stored as plain strings. Only the frequency
        // unit has a typed value, RateUnit.
        return LogTypeDefine.builder().dataType(LogMatrixModel.TYPE).propNameDefined(true).isRenamable(true).typeNameKey("GLOBAL_MATRIX_MODELS")
                .shortName("matrix").namePattern(__patternNode).property(p.createID().build()).property(p.createName().build())
                .property(p.createDesc().build()).property(property("RiskModeSimplified", CvtBool.class))
                .property(property("RiskNames", String.class)).property(property("RiskIntervals", String.class))
                .property(property("RiskUnit", String.class)).property(property("FrequenceNames", String.class))
                .property(property("FrequenceIntervals", String.class)).property(property("FrequenceUnit", RateUnit.class))
                .property(property("MatIcon", MatrixIcon.class)).property(property("RiskKey", MatrixCoeff.class))
                .property(property("MatrixAcceptability", FormatLogicals.class)).build();
    }

    /**
     * An acceptability level: whether it meets the objective, and its colour (its RGB value).
     */
    protected LogTypeDefine createELogAcceptability() {
        LogPropDefineFactory p = getPropertyFactory();
        return LogTypeDefine.builder().dataType(LogAcceptability.TYPE).propNameDefined(true).isRenamable(true).typeNameKey("GLOBAL_ACCEPTABILITIES")
                .shortName("acceptability").namePattern(__patternNode).property(p.createID().build()).property(p.createName().build())
                .property(p.createDesc().build()).property(property("Objectif", CvtBool.class))
                .property(LogPropDefine.builder().key("Color").type(CvtColor.class).logToStringConverter(Object::toString)
                        .stringToLogConverter(s -> new CvtColor(new Color(Integer.parseInt(s)))).build()).build();
    }

    /**
     * This returns the builder, not a define, so the subclass adds the class and the properties.
     */
    protected LogTypeDefine.LogTypeDefineBuilder createELogConsequence() {
        return LogTypeDefine.builder().dataType(LogConsequence.TYPE).propNameDefined(true).isRenamable(true).withStatistics(true)
                .typeNameKey("GLOBAL_CONSEQUENCES").shortName("consequence").namePattern(__patternNodeIdentifier);
    }
}
