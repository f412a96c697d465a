/*
 * Builds the barrier law table from column delegates added in order: basic columns without a page
 * column, enum columns for type and behavior, and a string column for the referenced law. The
 * reference column shows the referenced law's name and turns a typed name into an expression
 * pointing at that law.
 */
package Risk.Tables;

import Bool.Doc.ComputeBehavior;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Logical.Logical;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.Delegates.ModelTableLogPropString;
import Cvt.TableLog.Delegates.ModelTableLogBasic;

import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogBarrierLaw.BarrierType;

import Util.Exception.GrifException;

import java.util.List;

/**
 * The table of the barrier laws (48): number, name, description, type, behavior and the barrier
 * law referred to, typed by its name.
 */
public class DModelTableBarrierLaw extends ModelTableLogWithDelegates {
    public DModelTableBarrierLaw(Appl appl) {
        super(appl, ELogBarrierLaw.TYPE);
    }

    @Override
    protected void addDelegates() {
        // A fresh factory is used only to read property keys and label keys, so these columns
        // follow the properties the definitions declare.
        LogPropDefineFactory props = new LogPropDefineFactory();
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
        // "BarrierType" must stay equal to the key declared in DLogDefineFactory.
        addDelegate(new ModelTableLogPropEnum<>(this, "DLG_BARRIER_TYPE", "BarrierType", BarrierType.class));
        LogPropDefine behavior = props.createBehavior().build();
        addDelegate(new ModelTableLogPropEnum<>(this, behavior.getDescKey(), behavior.getKey(), ComputeBehavior.class));
        LogPropDefine ref = props.createWithBooleanReference().build();
        addDelegate(new ModelTableLogPropString(this, ref.getDescKey(), ref.getKey()) {
            @Override
            public Object getValueAt(int row, int col) {
                // An absent reference shows as an empty cell.
                Object ref = ((ELogBarrierLaw) getLogical(row)).getBooleanReference();
                return ref == null ? "" : ((Logical) ref).getProperty("Name");
            }

            /**
             * @throws GrifException when no other barrier law has the name
             */
            @Override
            public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
                FormatLogicals fl = null;
                // Empty text leaves fl null, so the command clears the reference.
                if (!item.toString().isEmpty()) {
                    Logical ref = _dataManager.findByName(ELogBarrierLaw.TYPE, item.toString());
                    // A name that matches no law, or matches the edited law itself, is rejected,
                    // so a law cannot refer to itself.
                    if (ref == null || ref == log) {
                        throw new GrifException(ResCvt.msgFormat("DLG_TABLE_CONVERT_ERROR_MF", item, getColumnName(col)));
                    }
                    // The expression is compiled with the found law as its only logical.
                    fl = new FormatLogicals("");
                    fl.compile("$1$", List.of(ref));
                }
                return new CmdLogModifierFormatLogical(getDoc(), log, _key, fl);
            }
        });
    }
}
