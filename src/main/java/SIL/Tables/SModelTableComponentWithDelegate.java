package SIL.Tables;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.Check.DefaultLogChecker;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.TableLog.Delegates.ModelTableLogPropFL;
import Cvt.TableLog.Delegates.ModelTableLogPropString;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.TableLog.Delegates.ModelTableLogBasic;

import SIL.Doc.SDoc;
import SIL.Doc.SLogComponent;

/**
 * The table of the components (500): number, name, description, kind, then a column for each
 * parameter the checkers of the type check, empty for the kinds without it, then the values of the
 * attributes linked to the components.
 */
public class SModelTableComponentWithDelegate extends ModelTableLogWithDelegates {
    public SModelTableComponentWithDelegate(Appl appl) {
        super(appl, 500);
    }

    @Override
    protected void addDelegates() {
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
        ModelTableLogPropString kind = new ModelTableLogPropString(this, "DLG_SIF_KIND", SLogComponent.PROP_KIND);
        // The kind is fixed when the component is created, so its column is read-only.
        kind.setEditable(false);
        addDelegate(kind);
        // One column per checker of type 500, in the checkers' order. Its header is the checker's
        // message key, and it shows the checker's property.
        for (DefaultLogChecker checker : LogTypeDefineFactory.getDefine(SDoc.DM_TYPE, 500).getCheckers()) {
            addDelegate(new ModelTableLogPropFL(this, checker.getMsgKey(), checker.getPropKey()) {
                @Override
                public boolean isCellEditable(int row, int col) {
                    // A cell is editable only where the component has that property.
                    return !hideIfDisable(row, col);
                }

                @Override
                public boolean hideIfDisable(int row, int col) {
                    // A null property means this component's kind lacks the parameter, so the cell
                    // is hidden.
                    return getLogical(row).getProperty(_key) == null;
                }
            });
        }
        addDelegate(new ModelTableAttValuesDelegate(this));
    }
}
