package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Logical.DataManager;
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
        // The cell shows the text of the expression, so the column class is String and a typed
        // value comes back as text.
        return fl == null ? null : ((FormatLogicals) fl).getFormatedText();
    }

    /**
     * @throws GrifException when the text is not an expression of the document
     */
    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
        CmdArray created = new CmdArray(getDoc());
        // The column name only serves to name the column in the message of a refusal.
        FormatLogicals fl = read(_dataManager, created, item, getColumnName(col));
        // the constants created for the names the expression missed are undone and redone with it
        return new CmdLogModifierFormatLogical(getDoc(), log, _key, fl) {
            @Override
            public void undo() {
                super.undo();
                // The expression is undone first, then the constants it names.
                created.undo();
            }

            @Override
            public void redo() {
                // The constants come back before the expression that names them.
                created.redo();
                super.redo();
            }
        };
    }

    /**
     * @param created gets the commands creating the constants offered for the names the text misses
     * @param column what the text is given to, named in the refusal
     * @return the expression of the text, read against the data of the manager
     * @throws GrifException when the text is not an expression of the document
     */
    public static FormatLogicals read(DataManager mng, CmdArray created, Object item, String column) throws GrifException {
        FormatLogicals fl = new FormatLogicals(item.toString());
        FormatLogsVerifyHelper helper = mng.getSyntaxVerifyHelper();
        helper.init(mng, created, false, helper.getDefaultExpressionTarget(), false);
        // A text the helper refuses throws, with the text and the column named in the message.
        if (!helper.action(fl))
            throw new GrifException(ResCvt.msgFormat("DLG_TABLE_CONVERT_ERROR_MF", item, column));
        return fl;
    }
}
