/*
 * Registers the logical types of the Boolean document on top of the list its abstract base builds.
 * Each type is tied to its class and to its properties. getDataManagerType ties them all to BDoc's
 * manager type. Failure modes carry a law and a behavior and accept batch changes. Consequences
 * get four text properties through the text helper. Matrix models and acceptabilities reuse the
 * base's definitions. SRS adds a plugin-valued requirement.
 */
package Bool.Doc;

import Bool.SRS.LogSRS;

import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefine;
import Cvt.Plugin.Props.PluginLogPropsValue;
import Cvt.TableLog.Delegates.ModelTableLogPropPluginDefine;

import java.util.List;

/**
 * The logical types of the Boolean documents (BDoc, manager type 1): failure modes (10), with a
 * law and a forcing that the batch can change; consequences (44) placed in risk matrices (57), whose
 * cells name acceptability levels (58);
 * safety requirement specifications (55).
 */
public class BLogDefineFactory extends BoolLogDefineFactory {

    @Override
    public int getDataManagerType() {
        return BDoc.DM_TYPE;
    }

    /**
     * Each text property is a String whose default comes from a supplier returning an empty
     * string, so a new consequence starts with blank text.
     */
    private static LogPropDefine text(String key, String scriptCode, String descKey) {
        return LogPropDefine.builder().key(key).type(String.class).defaultValueSupplier(() -> "").scriptCode(scriptCode).descKey(descKey)
                .build();
    }

    @Override
    protected List<LogTypeDefine> createDefines() {
        // The parent's list comes first, so the shared parameters and attributes precede the types
        // added here.
        List<LogTypeDefine> lst = super.createDefines();
        LogPropDefineFactory p = getPropertyFactory();
        lst.add(LogTypeDefine.builder().dataType(BLogFailureMode.TYPE).shortName("fm").logClass(BLogFailureMode.class).propNameDefined(true)
                .isRenamable(true).withBatchModifier(true).typeNameKey("GLOBAL_FAILURE_MODES").namePattern(__patternNodeIdentifier)
                .property(p.createID().build()).property(p.createName().build()).property(p.createAutoName().build())
                .property(p.createDesc().build()).property(p.createLawBool().build()).property(p.createBehavior().build()).build());
        // createELogConsequence returns an unbuilt builder, so the class and properties are added
        // here before build; the Matrix text is what LogConsequence.getEngineTargets reads to name
        // engine parameters.
        lst.add(createELogConsequence().logClass(LogConsequence.class).property(p.createID().build()).property(p.createName().build())
                .property(p.createDesc().build()).property(text("Formula", "formula", "DLG_CSQ_FORMULA"))
                .property(text("Matrix", "matrix", "DLG_CSQ_MATRIX")).property(text("Frequency", "frequency", "DLG_CSQ_FREQUENCY"))
                .property(text("Severity", "severity", "DLG_CSQ_SEVERITY")).build());
        // builder(define) starts from the base's finished matrix definition and adds only the
        // logical class.
        lst.add(LogTypeDefine.builder(createELogMatrixModelWithoutStats()).logClass(LogMatrixModel.class).build());
        lst.add(LogTypeDefine.builder(createELogAcceptability()).logClass(LogAcceptability.class).build());
        lst.add(LogTypeDefine.builder(createSRS()).logClass(LogSRS.class).property(p.createID().build()).property(p.createName().build())
                .property(p.createDesc().build()).property(LogPropDefine.builder().key(LogSRS.REQUIREMENT_PLUGIN_VALUE).type(PluginLogPropsValue.class)
                        .descKey("DLG_SRS_REQUIREMENT").tableModel(ModelTableLogPropPluginDefine.class).build()).build());
        return lst;
    }
}
