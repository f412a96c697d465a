/*
 * Extends the Boolean program's type definitions with those of the bow-tie manager. createDefines
 * takes the inherited list and appends one LogTypeDefine per bow-tie type, each assembled with a
 * builder chain. Standard properties (ID, name, description and the like) come from the shared
 * property factory, and the bow-tie-specific properties are declared inline. Other code reads the
 * resulting definitions by manager type and data type, for example DPanelEditLog when it looks up
 * a table model.
 */
package Risk.Doc;

import Bool.Doc.BoolLogDefineFactory;
import Bool.Doc.LogAcceptability;
import Bool.Doc.LogMatrixModel;

import Cvt.Att.Attribut;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.File.LogFile;
import Cvt.Logical.LogPage;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefine;

import ETree.Doc.BarrierMode;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogBarrierLaw.BarrierType;

import Risk.Tables.DModelTableBarrierLaw;

import java.util.List;

/**
 * The types of the bow-tie documents (manager type 12): the barrier nodes (47), their laws (48),
 * the links between nodes (49), the attributes (108), the title blocks of the pages (10), the
 * attached files (109), and the parameters, risk matrix models and
 * acceptability levels of the Boolean programs.
 */
public class DLogDefineFactory extends BoolLogDefineFactory {
    /**
     * Ties these definitions to the manager type constant that the barrier law class carries, so
     * laws and definitions share one manager.
     */
    @Override
    public int getDataManagerType() {
        return ELogBarrierLaw.DM_TYPE;
    }

    @Override
    protected List<LogTypeDefine> createDefines() {
        // Starts from the inherited list, so the Boolean definitions come first and the bow-tie
        // ones follow in the order added below.
        List<LogTypeDefine> lst = super.createDefines();
        // One property factory supplies the standard properties reused by the builders below.
        LogPropDefineFactory p = getPropertyFactory();
        // The law type is data, renamable and carries attributes, and DModelTableBarrierLaw is its
        // table model; the property keys declared here ("BarrierType", behavior, Boolean
        // reference) are the ones that table's columns read, so renaming a key here breaks the
        // matching column; BarrierType defaults to EXISTING when no value is given.
        lst.add(LogTypeDefine.builder().dataType(ELogBarrierLaw.TYPE).propNameDefined(true).isData(true).isRenamable(true).withAttribut(true)
                .typeNameKey("GLOBAL_BARRIER_LAWS").shortName("law").namePattern(__patternNodeIdentifier).logClass(ELogBarrierLaw.class)
                .tableModel(DModelTableBarrierLaw.class).property(p.createID().build()).property(p.createName().build())
                .property(p.createAutoName().build()).property(p.createDesc().build()).property(p.createAttribut().build())
                .property(LogPropDefine.builder().key("BarrierType").type(BarrierType.class).defaultValueSupplier(() -> BarrierType.EXISTING)
                        .descKey("DLG_BARRIER_TO_STUDY").cmdLogModifierClass(CmdLogChgDataProperty.class).build())
                .property(p.createBehavior().build()).property(p.createWithBooleanReference().build()).build());
        // The barrier node type has no table model and is not marked as data; its BarrierMode
        // defaults to BARRIER, and the delegate property holds a FormatLogicals expression changed
        // through CmdLogModifierFormatLogical rather than the plain property command.
        lst.add(LogTypeDefine.builder().dataType(DLogBarrierNode.TYPE).propNameDefined(true).isRenamable(true).typeNameKey("GLOBAL_BARRIERS")
                .shortName("barrier").namePattern(__patternNode).logClass(DLogBarrierNode.class).property(p.createID().build())
                .property(p.createName().build()).property(p.createDesc().build())
                .property(LogPropDefine.builder().key("BarrierMode").type(BarrierMode.class).defaultValueSupplier(() -> BarrierMode.BARRIER)
                        .cmdLogModifierClass(CmdLogChgDataProperty.class).build())
                .property(LogPropDefine.builder().key(ELogBarrierLaw.PROP_DELEGATE).type(Cvt.Logical.FormatLogicals.FormatLogicals.class)
                        .cmdLogModifierClass(Cvt.Cmd.CmdLogModifierFormatLogical.class).build())
                .property(p.createDesable().build()).build());
        // Links declare no name property, so they carry no name of their own.
        lst.add(LogTypeDefine.builder().dataType(DLogLink.TYPE).propNameDefined(false).typeNameKey("GLOBAL_LINKS").logClass(DLogLink.class).build());
        lst.add(LogTypeDefine.builder().dataType(Attribut.DATA_TYPE).propNameDefined(true).shortName("att")
                .logClass(Attribut.class).build());
        lst.add(LogTypeDefine.builder().dataType(LogPage.DATA_TYPE).shortName("footer").logClass(LogPage.class).build());
        lst.add(LogTypeDefine.builder().dataType(LogFile.DATA_TYPE).shortName("file").logClass(LogFile.class).build());
        // The matrix model and acceptability definitions start from definitions built by inherited
        // helpers (the variant without statistics for matrices), and only the logical class is set
        // here.
        lst.add(LogTypeDefine.builder(createELogMatrixModelWithoutStats()).logClass(LogMatrixModel.class).build());
        lst.add(LogTypeDefine.builder(createELogAcceptability()).logClass(LogAcceptability.class).build());
        return lst;
    }
}
