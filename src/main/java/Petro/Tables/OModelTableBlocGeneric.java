/*
 * Builds the table of generic blocs from two delegates: the basic columns without a page column,
 * then one string column on the model-file property whose cells are edited with
 * PetriFileTableCellEditor. The resource table reuses all of this with its own data type.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogPropString;
import Cvt.TableLog.ModelTableLogWithDelegates;

import Petro.Doc.Blocs.OLogBlocGeneric;

import javax.swing.table.TableCellEditor;

/**
 * The table of the generic blocs: number, name, description and model file (chosen by
 * PetriFileTableCellEditor; empty for the default model).
 */
public class OModelTableBlocGeneric extends ModelTableLogWithDelegates {
    public OModelTableBlocGeneric(Appl appl) {
        // Passes data type 70; subclasses give another through the protected constructor.
        this(appl, 70);
    }

    protected OModelTableBlocGeneric(Appl appl, int dataType) {
        super(appl, dataType);
    }

    @Override
    protected void addDelegates() {
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
        addDelegate(new ModelTableLogPropString(this, "GLOBAL_PETRI_FILE", OLogBlocGeneric.PROP_PETRI_FILE) {
            @Override
            public TableCellEditor getColumnCellEditor(int col) {
                // A new editor, tied to this table, is made on each call.
                return new PetriFileTableCellEditor(OModelTableBlocGeneric.this);
            }
        });
    }
}
