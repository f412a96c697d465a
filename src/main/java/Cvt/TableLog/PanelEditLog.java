package Cvt.TableLog;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Util.Swing.table.CvtJXTablePanel;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;
import Util.Logging.Loggeur;
import Util.Swing.GBC;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * A panel editing the logicals of one data type in a table (the model made by createModelLog):
 * cells edited through the commands of the model, logicals added, duplicated and removed by the
 * actions of its tool bar, all undoable.
 */
public abstract class PanelEditLog extends CvtJXTablePanel {
    protected Appl m_appl;
    protected ModelTableLogAbstract m_modelLog;
    protected Icon _icon;
    /** the actions of the tool bar by key ("ACTION_ADD", "ACTION_REMOVE"...): a null one is left out */
    protected Map<String, GrifAbstractAction> _actionsMap = new LinkedHashMap<>();
    protected final boolean _withActions;
    protected final boolean _withDuplicate;

    public PanelEditLog(Appl appl) {
        // Tool bar and duplication both on.
        this(appl, true, true);
    }

    /**
     * @param withActions   false for a table without tool bar
     * @param withDuplicate false for a table whose logicals can't be duplicated
     */
    public PanelEditLog(Appl appl, boolean withActions, boolean withDuplicate) {
        m_appl = appl;
        _withActions = withActions;
        _withDuplicate = withDuplicate;
    }

    /** Makes m_modelLog, the model of the table. */
    protected abstract void createModelLog();

    public ModelTableLogAbstract getModel() {
        return m_modelLog;
    }

    public Icon getIcon() {
        return _icon;
    }

    /**
     * Builds the model, the table and the tool bar.
     */
    @Override
    public void doCreate() {
        // The model must be made and filled before the table is built on it. The actions must
        // exist before the tool bar and the key bindings use them.
        createModelLog();
        m_modelLog.init();
        setTable(new CvtJXTableLog(m_modelLog));
        if (_withActions) {
            createActions();
            JToolBar bar = new JToolBar();
            bar.setFloatable(false);
            // ACTION_COLS is left out here because addRightActions puts it at the right end, after
            // the glue.
            for (Map.Entry<String, GrifAbstractAction> e : _actionsMap.entrySet())
                if (e.getValue() != null && !"ACTION_COLS".equals(e.getKey()))
                    bar.add(e.getValue());
            addRightActions(bar);
            // _y is the next grid row of the panel; the bar takes the full width and no extra
            // height.
            add(bar, new GBC(0, _y++).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
            // the shortcuts of the actions (alt Enter to edit) work in the table
            for (GrifAbstractAction a : _actionsMap.values())
                if (a != null && a.getValue(Action.ACCELERATOR_KEY) != null) {
                    // Put in the table's ancestor-of-focused map so the shortcut also works while
                    // a cell editor inside the table has focus. The action is found by its key.
                    getTable().getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put((KeyStroke) a.getValue(Action.ACCELERATOR_KEY), a.getKey());
                    getTable().getActionMap().put(a.getKey(), a);
                }
        }
        add(createTablePanel(), new GBC(0, _y++).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
        super.doCreate();
        // The actions are enabled again on every selection change, then once for the starting
        // state with no row selected.
        getTable().getSelectionModel().addListSelectionListener(e -> updateActions());
        updateActions();
    }

    /**
     * @return the component showing the table
     */
    protected Component createTablePanel() {
        return new JScrollPane(getTable());
    }

    protected void createActions() {
        _actionsMap.put("ACTION_ADD", createAddAction());
        if (_withDuplicate)
            _actionsMap.put("ACTION_DUPLICATE", createDuplicateAction());
        _actionsMap.put("ACTION_REMOVE", createDelAction());
        _actionsMap.put("ACTION_EDIT", createEditAction());
        _actionsMap.put("ACTION_COLS", createColsAction());
    }

    /**
     * Adds the actions of the right of the tool bar: the columns shown.
     */
    protected void addRightActions(JToolBar bar) {
        bar.add(javax.swing.Box.createHorizontalGlue());
        if (_actionsMap.get("ACTION_COLS") != null)
            bar.add(_actionsMap.get("ACTION_COLS"));
    }

    /**
     * Enables the actions: changes only in the creation mode, on a selection for those that need
     * one.
     */
    public void updateActions() {
        // With no document, modif is false and every change action is disabled.
        boolean modif = isModificationAllowed();
        boolean selected = getSelectedLog() != null;
        // ACTION_COLS is not touched here, so it stays enabled.
        enable("ACTION_ADD", modif);
        enable("ACTION_DUPLICATE", modif && selected);
        enable("ACTION_REMOVE", modif && selected);
        enable("ACTION_EDIT", modif && selected);
    }

    private void enable(String key, boolean enabled) {
        // A key missing from the map, as with no tool bar or no duplication, is skipped.
        if (_actionsMap.get(key) != null)
            _actionsMap.get(key).setEnabled(enabled);
    }

    public boolean isModificationAllowed() {
        return m_appl.getDocument() != null && m_appl.getCurrentMode().isCreateMode();
    }

    public Document getDocument() {
        return m_appl.getDocument();
    }

    /**
     * @return the logical of the first row selected, null when none is
     */
    public Logical getSelectedLog() {
        // The first selected view row is turned into a model row, since sorting can make view
        // order differ from model order.
        int row = getTable().getSelectedRow();
        return row < 0 ? null : m_modelLog.getLogical(getTable().convertRowIndexToModel(row));
    }

    /**
     * Selects the row of the logical (none when it is not in the table).
     */
    public void select(Logical log) {
        // When indexOf gives -1, the selection is only cleared.
        int row = m_modelLog.indexOf(log);
        getTable().clearSelection();
        if (row >= 0) {
            int view = getTable().convertRowIndexToView(row);
            getTable().setRowSelectionInterval(view, view);
        }
    }

    /**
     * Does the command, records it in the undo list and shows the logicals again.
     */
    protected void execute(Command cmd) {
        // The command is done before it is recorded, so undo reverts a done change. The model is
        // refreshed last so that it shows the change.
        cmd.firstdo();
        getDocument().addCommandUndo(cmd);
        m_modelLog.refreshDoc(getDocument());
    }

    /**
     * @return a new logical of the type of the table, numbered after the last one and named from
     *         its number; null when the user cancels it
     */
    protected Logical createLog() throws ReflectiveOperationException {
        DataManager mng = getDocument().getLogicalManager();
        // The class is built through its public no-argument constructor. When it has none, a
        // ReflectiveOperationException is thrown, which the add action logs.
        Logical log = (Logical) mng.getClassLog(m_modelLog.getDataType()).getConstructor().newInstance();
        // Example: with a last ID of 12, the new logical gets ID 13.
        long id = mng.getLastID(m_modelLog.getDataType()) + 1;
        log.setProperty("ID", new CvtLong(id));
        log.setProperty("AutoName", new CvtBool(true));
        log.updateAutoname();
        return log;
    }

    protected GrifAbstractAction createAddAction() {
        return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon(ResIcon.ADD_NEW)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    Logical log = createLog();
                    if (log == null)
                        return;
                    // The add goes through a command so it can be undone. The logical is selected
                    // only after execute, because its row exists only once the model is refreshed.
                    execute(new CmdLogDataAdd(getDocument(), getDocument().getLogicalManager(), log));
                    select(log);
                } catch (ReflectiveOperationException ex) {
                    // A logical class that can't be built is only logged, and nothing is added.
                    Loggeur.log(ex);
                }
            }
        };
    }

    protected GrifAbstractAction createDuplicateAction() {
        return new DuplicationAction(this);
    }

    /**
     * @return the action removing the logicals of the rows selected, as one command
     */
    protected GrifAbstractAction createDelAction() {
        return new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon(ResIcon.REMOVE)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // All the rows go into one CmdArray, so a single undo brings them all back.
                CmdArray cmds = new CmdArray(getDocument());
                for (int row : getTable().getSelectedRows())
                    cmds.add(new CmdLogDataDel(getDocument(), getDocument().getLogicalManager(), m_modelLog.getLogical(getTable().convertRowIndexToModel(row))));
                // With no row selected, no empty command is done or recorded.
                if (cmds.sizeOfCmds() > 0)
                    execute(cmds);
            }
        };
    }

    /**
     * @return the action editing the first editable cell of the row selected
     */
    protected GrifAbstractAction createEditAction() {
        return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon(ResIcon.EDIT_PROPERTIES_16)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // JTable's isCellEditable and editCellAt take view indexes, so the row is not
                // converted. With no selection row is -1 and the loop stops at once.
                int row = getTable().getSelectedRow();
                for (int col = 0; row >= 0 && col < getTable().getColumnCount(); col++)
                    if (getTable().isCellEditable(row, col)) {
                        getTable().editCellAt(row, col);
                        return;
                    }
            }
        };
    }

    /**
     * @return the action choosing the columns shown: one column hidden, or all shown
     */
    protected GrifAbstractAction createColsAction() {
        return new GrifAbstractAction("GLOBAL_COLUMNS", ResIcon.getIcon(ResIcon.COLS)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                JPopupMenu menu = new JPopupMenu();
                JMenuItem all = new JMenuItem(Cvt.Res.ResCvt.getString("GLOBAL_SHOW_ALL"));
                all.addActionListener(ev -> showAllColumns());
                menu.add(all);
                for (int col = 0; col < getTable().getColumnCount(); col++) {
                    // The model index is kept for each item, since a view index shifts once
                    // columns are hidden or moved.
                    int modelCol = getTable().convertColumnIndexToModel(col);
                    JMenuItem item = new JMenuItem(Cvt.Res.ResCvt.msgFormat("GLOBAL_HIDE_MF", getTable().getColumnName(col)));
                    item.addActionListener(ev -> hideColum(modelCol));
                    menu.add(item);
                }
                Component src = (Component) e.getSource();
                // The menu opens just below the button that fired the action.
                menu.show(src, 0, src.getHeight());
            }
        };
    }
}
