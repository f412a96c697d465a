package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsVerifyHelper;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Exception.GrifException;

/**
 * The column of a property holding an expression: shown as its text with the names of the
 * logicals, typed as a text that is compiled against the data manager.
 */
public class ModelTableLogPropFL extends ModelTableLogProp {
    public ModelTableLogPropFL(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object fl = super.getValueAt(row, col);
        return fl == null ? null : ((FormatLogicals) fl).getFormatedText();
    }

    /**
     * @throws GrifException when the text is not an expression of the document
     */
    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
        FormatLogicals fl = new FormatLogicals(item.toString());
        FormatLogsVerifyHelper helper = _dataManager.getSyntaxVerifyHelper();
        CmdArray created = new CmdArray(getDoc());
        helper.init(_dataManager, created, false, helper.getDefaultExpressionTarget(), false);
        if (!helper.action(fl))
            throw new GrifException(ResCvt.msgFormat("DLG_TABLE_CONVERT_ERROR_MF", item, getColumnName(col)));
        // the constants created for the names the expression missed are undone and redone with it
        return new CmdLogModifierFormatLogical(getDoc(), log, _key, fl) {
            @Override
            public void undo() {
                super.undo();
                created.undo();
            }

            @Override
            public void redo() {
                created.redo();
                super.redo();
            }
        };
    }
}
