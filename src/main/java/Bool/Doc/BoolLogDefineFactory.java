package Bool.Doc;

import Bool.Law.ArlLawManager;

import Cvt.Att.Attribut;
import Cvt.Att.Tables.ModelTableAttributs;

import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;

import java.util.List;

/**
 * The logical types the Boolean programs share: the parameters of the laws and the types the
 * subclasses take (CCF, SRS, risk matrix models, acceptabilities, consequences). Their laws are
 * those of the "Aralia" family (ArlLawManager).
 */
public abstract class BoolLogDefineFactory extends LogTypeDefineFactory {

    public BoolLogDefineFactory() {
        ArlLawManager.getInstance();
    }

    /**
     * The parameters (constants, 101) the laws may name, and the user attributes (108).
     */
    @Override
    protected List<LogTypeDefine> createDefines() {
        List<LogTypeDefine> lst = super.createDefines();
        lst.add(LogTypeDefine.builder().dataType(101).propNameDefined(true).isData(true).isRenamable(true).withDataRenamer(true)
                .typeNameKey("GLOBAL_PARAMS").shortName("param").namePattern(__patternParameter).build());
        lst.add(LogTypeDefine.builder().dataType(Attribut.DATA_TYPE).propNameDefined(true).isRenamable(true).typeNameKey("GLOBAL_ATTRIBUTS")
                .shortName("att").namePattern(__patternParameter).tableModel(ModelTableAttributs.class).build());
        return lst;
    }

    protected LogTypeDefine createLogCCF() {
        return LogTypeDefine.builder().dataType(56).propNameDefined(true).isData(true).isRenamable(true).typeNameKey("GLOBAL_CCFS")
                .shortName("ccf").namePattern(__patternNodeIdentifier).build();
    }

    protected LogTypeDefine createSRS() {
        return LogTypeDefine.builder().dataType(55).propNameDefined(true).isRenamable(true).isSwitchable(true).typeNameKey("GLOBAL_SRS")
                .shortName("srs").namePattern(__patternNode).build();
    }

    protected LogTypeDefine createELogMatrixModelWithoutStats() {
        return LogTypeDefine.builder().dataType(57).propNameDefined(true).isRenamable(true).typeNameKey("GLOBAL_MATRIX_MODELS")
                .shortName("matrix").namePattern(__patternNode).build();
    }

    protected LogTypeDefine createELogAcceptability() {
        return LogTypeDefine.builder().dataType(58).propNameDefined(true).isRenamable(true).typeNameKey("GLOBAL_ACCEPTABILITIES")
                .shortName("acceptability").namePattern(__patternNode).build();
    }

    protected LogTypeDefine.LogTypeDefineBuilder createELogConsequence() {
        return LogTypeDefine.builder().dataType(44).propNameDefined(true).isRenamable(true).withStatistics(true)
                .typeNameKey("GLOBAL_CONSEQUENCES").shortName("consequence").namePattern(__patternNodeIdentifier);
    }
}
