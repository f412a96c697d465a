/*
 * Hands out builders preset for the usual properties of a logical object, each starting from a
 * fresh LogPropDefine.builder() so no state is shared between calls. The caller can still change
 * any setting before calling build(), which checks that key and type are present, fills in the
 * text converters that were not given, and, for batchable properties, checks that scriptCode and
 * cmdLogModifierClass are set. The factory holds no fields, so its methods can be called in any
 * order.
 */
package Cvt.Logical;

import Bool.Cmd.CmdLogModifierLawBoolParamCompiler;
import Bool.Doc.ComputeBehavior;
import Bool.Tables.Delegates.ModelTableLogLawDelegate;

import Cvt.Att.Cmd.CmdLogChgAttVal;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifierAutoname;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Cmd.CmdLogModifierID;
import Cvt.Cmd.CmdLogModifierName;
import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;
import Util.Exception.GrifRuntimeException;

/**
 * Provides builder with some default configuration of logical object usual properties
 */

public class LogPropDefineFactory {

    public LogPropDefine.LogPropDefineBuilder createID() {
        // The default supplier is called once in build() to check its class, so each build creates
        // a CvtLong of -1.
        return LogPropDefine.builder().key("ID").type(CvtLong.class)
                .defaultValueSupplier(() -> new CvtLong(-1L))
                .scriptCode("id")
                .descKey("GLOBAL_NUMBER")
                .shortDescKey("GLOBAL_ID")
                .cmdLogModifierClass(CmdLogModifierID.class);
    }

    public LogPropDefine.LogPropDefineBuilder createName() {
        return LogPropDefine.builder().key("Name").type(String.class)
                .defaultValueSupplier(() -> "")
                .scriptCode("name")
                .descKey("GLOBAL_NAME").cmdLogModifierClass(CmdLogModifierName.class);
    }

    public LogPropDefine.LogPropDefineBuilder createAutoName() {
        // No scriptCode is set; build() accepts this because the property is not batchable.
        return LogPropDefine.builder().key("AutoName").type(CvtBool.class)
                .defaultValueSupplier(() -> new CvtBool(true))
                .descKey("GLOBAL_AUTOMATIC").cmdLogModifierClass(CmdLogModifierAutoname.class);
    }

    public LogPropDefine.LogPropDefineBuilder createDesc() {
        return LogPropDefine.builder().key("Desc").type(String.class)
                .defaultValueSupplier(() -> "")
                .scriptCode("desc")
                .descKey("GLOBAL_DESCRIPTION")
                .cmdLogModifierClass(CmdLogChgDataProperty.class);
    }

    public LogPropDefine.LogPropDefineBuilder createAttribut() {
        // No descKey is set; the table view comes from tableModel rather than from a text column.
        return LogPropDefine.builder()
                .defaultValueSupplier(AssocValues::new)
                .key("Atts")
                .type(AssocValues.class)
                .tableModel(ModelTableAttValuesDelegate.class)
                .cmdLogModifierClass(CmdLogChgAttVal.class);
    }

    public LogPropDefine.LogPropDefineBuilder createLawBool() {
        // Batchable, so build() requires scriptCode and cmdLogModifierClass. The default supplier
        // creates a law when build() checks its type.
        return LogPropDefine.builder()
                .key("Law")
                .defaultValueSupplier(() -> LawManager.getManager("Aralia").createLaw(-1))
                .type(Law.class)
                .scriptCode("law")
                .batchable(true)
                .descKey("GLOBAL_LAW")
                .tableModel(ModelTableLogLawDelegate.class)
                .cmdLogModifierClass(CmdLogModifierLawBoolParamCompiler.class)
                .stringToLogConverter(s -> {
                    // The converter is given here because build()'s default reader throws for any
                    // Law type. Writing still uses the default, which calls toString() on the law.
                    try {
                        return LawManager.getManager("Aralia").parseLaw(s);
                    } catch (LawException e) {
                        // Only the LawException message is carried into the runtime exception.
                        throw new GrifRuntimeException(e.getMessage());
                    }
                });
    }

    public LogPropDefine.LogPropDefineBuilder createWithBooleanReference() {
        // A null supplier skips the default-value type check in build(). getExampleOfValue() then
        // returns null unless the type is an enum or a boolean type.
        return LogPropDefine.builder()
                .key("Boolref")
                .type(FormatLogicals.class)
                .defaultValueSupplier(null)
                .descKey("DLG_PANEL_BOOL_REFERENCE_COL")
                .tipKey("MENU_TOOLS_CHANGE_BOOL_REFERENCE_TOOLTIP")
                .cmdLogModifierClass(CmdLogModifierFormatLogical.class);
    }

    public LogPropDefine.LogPropDefineBuilder createWithObservableObserved() {
        // isDefault(false) marks a value that may be absent when the element is created. With a
        // null supplier, getExampleOfValue() still returns "true, false" because the type is
        // CvtBool.
        return LogPropDefine.builder()
                .key("Observed")
                .type(CvtBool.class)
                .defaultValueSupplier(null)
                .batchable(true)
                .isDefault(false)
                .scriptCode("observed")
                .descKey("GLOBAL_OBSERVED")
                .cmdLogModifierClass(CmdLogChgDataProperty.class);
    }

    public LogPropDefine.LogPropDefineBuilder createWithObservableTimeSpent() {
        // Built the same way as Observed, differing only in key, text keys and scriptCode.
        return LogPropDefine.builder()
                .key("ObservedTimeSpent")
                .type(CvtBool.class)
                .defaultValueSupplier(null)
                .batchable(true)
                .isDefault(false)
                .descKey("DLG_EDIT_TIME_SPENT_COLUMN_TITLE")
                .scriptCode("timeSpent")
                .cmdLogModifierClass(CmdLogChgDataProperty.class);
    }

    public LogPropDefine.LogPropDefineBuilder createWithObservableCuts() {
        return LogPropDefine.builder()
                .key("ObservedCuts")
                .type(CvtBool.class)
                .defaultValueSupplier(null)
                .batchable(true)
                .isDefault(false)
                .descKey("DLG_EDIT_OBSERVED_CUTS_COLUMN_TITLE")
                .scriptCode("cutSetTarget")
                .cmdLogModifierClass(CmdLogChgDataProperty.class);
    }

    public LogPropDefine.LogPropDefineBuilder createWithInitiator() {
        // Not batchable, so build() does not require a scriptCode.
        return LogPropDefine.builder()
                .key("Initiator")
                .type(CvtBool.class)
                .defaultValueSupplier(null)
                .isDefault(false)
                .descKey("GLOBAL_INITIATOR")
                .cmdLogModifierClass(CmdLogChgDataProperty.class);
    }


    public LogPropDefine.LogPropDefineBuilder createBehavior()  {

        // The supplier returns ComputeBehavior.DEFAULT; build() checks that its class is
        // assignable to ComputeBehavior.
        return LogPropDefine.builder()
                .key("Behavior")
                .type(ComputeBehavior.class)
                .defaultValueSupplier(() -> ComputeBehavior.DEFAULT)
                .batchable(true)
                .isDefault(false)
                .scriptCode("behavior")
                .descKey("DLG_BEHAVIOR")
                .cmdLogModifierClass(CmdLogChgDataProperty.class);
    }

    public LogPropDefine.LogPropDefineBuilder createDesable() {
        // Only key, type and default are set. Without batchable, build() skips the scriptCode and
        // command-class checks.
        return LogPropDefine.builder()
                .key("@desable")
                .type(CvtBool.class)
                .defaultValueSupplier(() -> new CvtBool(false));
    }
}
