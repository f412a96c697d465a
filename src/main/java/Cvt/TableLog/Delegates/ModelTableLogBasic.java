package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierID;
import Cvt.Cmd.CmdLogModifierName;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Bean.CvtLong;
import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;

/**
 * The columns every logical has: its number, its name and its description.
 */
public class ModelTableLogBasic extends ModelTableLogDelegate {
    /** Whether the page of the logicals is shown (the tables of logicals without pages show none). */
    public enum PageColCfg {
        NO_PAGE, PAGE_ONLY
    }

    /**
     * KEYS and DESC_KEYS run in parallel: column i shows the property KEYS[i] under the title
     * DESC_KEYS[i], and column 0 is the number.
     */
    private static final String[] KEYS = { "ID", "Name", "Desc" };
    private static final String[] DESC_KEYS = { "GLOBAL_NUMBER", "GLOBAL_NAME", "GLOBAL_DESCRIPTION" };

    public ModelTableLogBasic(ModelTableLogAbstract base, PageColCfg cfg) {
        super(base);
    }

    /**
     * @return the column of the property, -1 when it has no basic column
     */
    public int getColumnIdxForProp(String key) {
        for (int i = 0; i < KEYS.length; i++)
            if (KEYS[i].equals(key))
                return i;
        return -1;
    }

    @Override
    public int getColumnCount() {
        return KEYS.length;
    }

    @Override
    public String getColumnName(int col) {
        return ResCvt.getString(DESC_KEYS[col]);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Column 0 holds the number as a CvtLong, while the name and the description are texts.
        return col == 0 ? CvtLong.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Logical log = getLogical(row);
        return log == null ? null : log.getProperty(KEYS[col]);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    /**
     * @throws GrifException when the name (if any) is not one the expressions can use, or the name
     *         or number is taken by another logical of its type
     */
    private void verify(Logical log, String name, Object id) throws GrifException {
        GRIFMessages msgs = new GRIFMessages();
        _dataManager.verifyNameAndID(msgs, log, name, id);
        if (msgs.containsErrors()) {
            throw new GrifException(msgs.getMessages().trim());
        }
    }

    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
        switch (col) {
        case 0:
            // A new number can change the automatic name, so the name checked is the one the
            // logical would take with that number.
            verify(log, log.getAutonameForID(item), item);
            return new CmdLogModifierID(getDoc(), log, KEYS[col], item);
        case 1:
            // A new name is checked together with the number the logical has now.
            verify(log, item.toString(), log.getProperty("ID"));
            return new CmdLogModifierName(getDoc(), log, KEYS[col], item);
        default:
            // The description is taken without any check.
            return new CmdLogChgDataProperty(getDoc(), log, KEYS[col], item);
        }
    }
}
