/*
 * Builds the attribute table from delegates in this order: the basic columns without a page
 * column, the read-only domain, the read-only default value shown as formatted text, and the
 * constraint. Only the constraint column is edited in place, through AttConstraintTableCellEditor.
 * Its edit becomes a CmdLogModifierAttConstraint with its message turned on.
 */
package Cvt.Att.Tables;

import Cvt.Appl;
import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Cmd.CmdLogModifierAttConstraint;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogProp;

import javax.swing.table.TableCellEditor;

/**
 * The table of the attributes (type 108): number, name, description, domain, default value and
 * constraint, edited in a dialog that cleans the values the new constraint refuses.
 */
public class ModelTableAttributs extends ModelTableLogWithDelegates {
    public ModelTableAttributs(Appl appl) {
        // Rows are the logicals of the attribute data type, which lets the constraint command cast
        // each row to Attribut.
        super(appl, Attribut.DATA_TYPE);
    }

    @Override
    protected void addDelegates() {
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
        ModelTableLogProp domain = new ModelTableLogProp(this, "GLOBAL_DOMAIN", "Domain") {
            @Override
            public Class<?> getColumnClass(int col) {
                return AttDomain.class;
            }
        };
        domain.setEditable(false);
        addDelegate(domain);
        ModelTableLogProp def = new ModelTableLogProp(this, "DLG_ATTRIBUT_DEFAULT_VALUE", "DefValue") {
            @Override
            public Object getValueAt(int row, int col) {
                // The stored default is a FormatLogicals; a missing default shows as an empty
                // cell.
                FormatLogicals fl = (FormatLogicals) super.getValueAt(row, col);
                return fl == null ? null : fl.getFormatedText();
            }
        };
        def.setEditable(false);
        addDelegate(def);
        addDelegate(new ModelTableLogProp(this, "DLG_ATTRIBUT_CONSTRAINT_TYPE", "Constraint") {
            @Override
            public Class<?> getColumnClass(int col) {
                return AttConstraint.class;
            }

            @Override
            public TableCellEditor getColumnCellEditor(int col) {
                // A new editor is made on each request, bound to this table.
                return new AttConstraintTableCellEditor(ModelTableAttributs.this);
            }

            @Override
            public CmdLogModifier getModificationCommand(Object item, Logical log, int col) {
                // The item is the constraint chosen in the editor.
                CmdLogModifierAttConstraint cmd = new CmdLogModifierAttConstraint(getDoc(), (Attribut) log, (AttConstraint) item);
                cmd.setShowMessage(true);
                return cmd;
            }
        });
    }
}
