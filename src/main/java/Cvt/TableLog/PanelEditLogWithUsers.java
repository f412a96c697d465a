/*
 * Puts the table beside a list naming the logicals whose properties refer to the selected one.
 * Each updateActions call, which the parent makes on every selection change, empties the list and
 * refills it by scanning all logicals of the document's manager.
 */
package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * A table of logicals beside the list of the users of the logical selected: the logicals whose
 * expressions name it.
 */
public abstract class PanelEditLogWithUsers extends PanelEditLog {
    /**
     * When false the table is returned alone and _usersPanel stays null, so hideUser does nothing.
     */
    private final boolean _withUsers;
    private final DefaultListModel<String> _users = new DefaultListModel<>();
    private JPanel _usersPanel;

    public PanelEditLogWithUsers(Appl appl) {
        this(appl, true, true, true);
    }

    /**
     * @param withUsers false for a table without the list of users
     */
    public PanelEditLogWithUsers(Appl appl, boolean withActions, boolean withDuplicate, boolean withUsers) {
        super(appl, withActions, withDuplicate);
        _withUsers = withUsers;
    }

    @Override
    protected Component createTablePanel() {
        Component table = super.createTablePanel();
        if (!_withUsers)
            return table;
        _usersPanel = new JPanel(new BorderLayout());
        _usersPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_USERS")));
        JScrollPane users = new JScrollPane(new JList<>(_users));
        users.setPreferredSize(getDimensionCtrlUsers());
        _usersPanel.add(users);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, table, _usersPanel);
        // Weight 1 gives all extra width to the table, the list keeping its preferred 200 by 100
        // size.
        split.setResizeWeight(1);
        return split;
    }

    /**
     * @return the size of the list of users
     */
    protected Dimension getDimensionCtrlUsers() {
        return new Dimension(200, 100);
    }

    /**
     * Hides the list of users.
     */
    public void hideUser() {
        if (_usersPanel != null)
            _usersPanel.setVisible(false);
    }

    @Override
    public void updateActions() {
        super.updateActions();
        // Emptied first so that with no selection or no document the list shows nothing instead of
        // the previous logical's users.
        _users.clear();
        Logical log = getSelectedLog();
        if (log != null && getDocument() != null)
            findUsers(getDocument().getLogicalManager(), log).forEachRemaining(u -> _users.addElement(u.getUserUnderstandableName()));
    }

    /**
     * @return the logicals of the manager with an expression naming log
     */
    public static Iterator<Logical> findUsers(DataManager mng, Logical log) {
        java.util.List<Logical> users = new java.util.ArrayList<>();
        for (Iterator<? extends Logical> it = mng.iterator(mng.getTypesLogical()); it.hasNext();) {
            Logical l = it.next();
            // The break counts a logical once even when several of its properties name log.
            for (String key : l.getPropertiesKeys()) {
                Object v = l.getProperty(key);
                // Only FormatLogicals values are looked at; one with a null list is skipped.
                if (v instanceof FormatLogicals && ((FormatLogicals) v).getLogicals() != null && ((FormatLogicals) v).getLogicals().contains(log)) {
                    users.add(l);
                    break;
                }
            }
        }
        // A new list, so the iterator is a snapshot that later changes to the manager don't touch.
        return users.iterator();
    }
}
