/*
 * Lets the user pick case-analysis results from a tree on the left and collect them in a table on
 * the right, then stores the collected list back into the case analysis. The tree model gets a
 * CAResultFilter bound to the table model, so results already in the table drop out of the tree.
 * Each add, remove or import step reloads the tree through that filter. copyToCtrl fills both
 * views from the stored selection, and copyFromCtrl reads the table back into selection and saves
 * the result paths. doCreate must run first, since it creates _caTree and _selectionTable, which
 * the other methods cast and use.
 */
package Computation.Export;

import Computation.Case.CAResult;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CaseAnalysis;

import Cvt.Action.GrifAbstractAction;
import Cvt.ApplFrame;
import Cvt.Arbo.CvtTree;
import Cvt.Arbo.CvtTreeCellRenderer;
import Cvt.Arbo.CvtTreeModel;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Arbo.CvtTreeUtil;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Document;
import Cvt.Logging.GRIFMessagesBox;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.TableLog.CvtJXTablePanelResult;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.tree.CvtTreeSearchFilterPanel;

import Util.Exception.DialogException;
import Util.File.FileChooserUtility;
import Util.Logging.GRIFMessages;
import Util.Swing.ButtonDividerUI;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtOptionPane;
import Util.Swing.GBC;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CAExportPanel extends BoxDialogEXPanel {


    /**
     * Case whose results fill the tree and receive the saved selection; buildModel dereferences
     * it, so it must be set before copyToCtrl.
     */
    public CaseAnalysis _ca;
    public Document _doc;
    /**
     * Null until copyFromCtrl runs, then replaced by the table's results in view order.
     */
    public List<CAResult> selection;
    protected CvtTree _caTree;
    /**
     * Its CAResultTableModel is shared with the tree filter, which listens to it and hides results
     * already present here.
     */
    protected CvtJXTable _selectionTable;

    @Override
    public void doCreate() {
        JPanel leftPanel = createCATreePanel();
        JPanel rightPanel = createCATablePanel();

        JPanel panelButtons = createPanelSwitch();

        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPanel, rightPanel);
        // ButtonDividerUI places the add and remove buttons inside the divider, between the tree
        // and the table.
        pane.setUI(new ButtonDividerUI(panelButtons));
        pane.setDividerLocation(400);
        setPreferredSize(new Dimension(1000, 400));

        this.add(pane, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100));
    }

    @Override
    public void copyToCtrl() {

        // Must come before importResults, because importResults ends with reloadTree, which does
        // nothing unless the tree model carries the CAResultFilter set here.
        buildModel();
        GRIFMessages msgs = new GRIFMessages();
        // The current case analysis is passed both as source and target, so the stored selection
        // is reloaded into the same case; the results it can no longer find are told.
        List<Object[]> sel = CAExportSelectionUtils.readFromCA(_doc, msgs, _ca, _ca);
        // An empty list is ignored by importResults, so with no stored selection the table keeps
        // whatever rows it already had.
        importResults(sel);
        GRIFMessagesBox.showMessages(_selectionTable, msgs);
        CvtTreeUtil.expandRecursiv(_caTree, (TreeNode) _caTree.getModel().getRoot(), 1);
    }

    /**
     * Rows are read in view order, so any sorting applied in the table decides the saved order.
     * The row filter is removed first, so the rows it hides are saved as well.
     */
    @Override
    public void copyFromCtrl() throws DialogException {
        CAResultTableModel tableModel = (CAResultTableModel) _selectionTable.getModel();
        _selectionTable.setUserRowFilter(null, -1);
        selection = new ArrayList<>();
        List<Object[]> results = new ArrayList<>();
        for (int i = 0; i < _selectionTable.getRowCount(); i++) {
            // getCAResult and getResultPath take model indexes, so each view row is converted
            // first.
            int modelIdx = _selectionTable.convertRowIndexToModel(i);
            selection.add(tableModel.getCAResult(modelIdx));

            Object[] resPath = tableModel.getResultPath(modelIdx);
            results.add(resPath);
        }
        try {
            // The document is marked modified only after the save succeeds; on IOException,
            // selection has already been replaced but the document flag is left unchanged.
            CAExportSelectionUtils.saveInCA(_doc.getResultBank(), _ca, results);
            _doc.setModified(true);
        } catch (IOException e) {
            // The exception's message is carried on, with the table as the component of the
            // DialogException.
            throw new DialogException(e.getMessage(), _selectionTable);
        }
    }

    private void buildModel() {
        CAResultTableModel tableModel = (CAResultTableModel) _selectionTable.getModel();
        // A fresh provider root is taken from the case on each call, and a new filter is attached,
        // so the tree reflects the case's current results.
        CvtTreeNode root = _ca.createResultProvider().getRoot();
        CvtTreeModel treeModel = new CvtTreeModel(root);
        treeModel.setFilter(new CAResultFilter(_ca, tableModel));
        _caTree.setModel(treeModel);

    }

    /**
     * Collects one result path per leaf reached from the selected nodes; returns an empty list
     * when nothing is selected, since getSelectionPaths gives null then.
     */
    private List<Object[]> getSelectedCAResult() {
        List<Object[]> results = new ArrayList<>();
        TreePath[] paths = _caTree.getSelectionPaths();
        if (paths == null) {
            return results;
        }
        for (TreePath path : paths) {
            getSelectedCAResultRec(results, path);
        }
        return results;
    }

    /**
     * A selected leaf becomes one path. For an inner node, the children are taken from the tree
     * model, which carries the CAResultFilter, rather than from the node itself. The method then
     * recurses until leaves are reached. For example, selecting a parent whose model lists two
     * leaves adds two paths.
     */
    private void getSelectedCAResultRec(List<Object[]> results, TreePath path) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (node.getChildCount() == 0) {
            results.add(CAResultNodeTree.convertPath(path));
        } else {
            CvtTreeModel treeModel = (CvtTreeModel) _caTree.getModel();
            int modelNodeCount = treeModel.getChildCount(node);
            for (int i = 0; i < modelNodeCount; i++) {
                TreeNode child = (TreeNode) treeModel.getChild(node, i);
                // The recursion needs a TreePath, because convertPath works on paths, so one is
                // rebuilt from the child node.
                TreePath childPath = CAResultNodeTree.getPath(child);
                getSelectedCAResultRec(results, childPath);
            }

        }
    }

    protected CvtJPanel createCATreePanel() {
        _caTree = new CvtTree();
        _caTree.init();
        _caTree.setCellRenderer(new CvtTreeCellRenderer());

        // Several unrelated nodes can be selected at once; getSelectedCAResult walks every
        // selected path.
        _caTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        _caTree.addTreeSelectionListener((e) -> {
            refreshButtons();
        });

        CvtJPanel caseTreePanel = new CvtJPanel();
        // Search Filter panel
        CvtTreeSearchFilterPanel searchPanel = new CvtTreeSearchFilterPanel(_caTree, (txt) -> {
            CvtTreeModel model = (CvtTreeModel) _caTree.getModel();
            CAResultFilter filter = (CAResultFilter) model.getFilter();
            if (filter == null) {
                return;
            }

            filter.setSearchTxt(txt);

            reloadTree();
        });

        searchPanel.doCreate();

        JScrollPane scrollTargets = new JScrollPane(_caTree);
        scrollTargets.setPreferredSize(new Dimension(150, 150));
        caseTreePanel.add(searchPanel, new GBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(2, 0, 2, 0));
        caseTreePanel.add(scrollTargets, new GBC(0, 1).setFill(GBC.BOTH));

        return caseTreePanel;
    }

    protected CvtJPanel createCATablePanel() {
        CAResultTableModel model = new CAResultTableModel();
        _selectionTable = new CvtJXTable(model);
        return new CvtJXTablePanelResult(_selectionTable, true) {
            @Override
            protected boolean withInfoBottom() {
                return false;
            }

            @Override
            protected List<GrifAbstractAction> createActions() {
                // Open and save-as come from the outer panel, and the filter actions come from the
                // table panel.
                List<GrifAbstractAction> lst = new ArrayList<>();
                lst.add(CAExportPanel.this.createOpenAction());
                lst.add(CAExportPanel.this.createSaveAsAction());
                lst.add(createFilterAction());
                lst.add(createRemoveFilterAction());
                lst.add(null);
                return lst;
            }


        };

    }

    private void refreshButtons() {
    }

    private JPanel createPanelSwitch() {
        CvtJPanel panelButtons = new CvtJPanel();
        panelButtons.setBorder(new EmptyBorder(0, 0, 0, 0));
        int y = 0;
        // y++ stacks the buttons vertically: add in row 0, remove in row 1.
        panelButtons.add(createButton(createSwitchRightAction()), new GBC(0, y++).setAnchor(GBC.CENTER));
        panelButtons.add(createButton(createSwitchLeftAction()), new GBC(0, y++).setAnchor(GBC.CENTER));
        return panelButtons;
    }

    /**
     * A null action yields a null button; createPanelSwitch always passes real actions.
     */
    private AbstractButton createButton(GrifAbstractAction action) {
        if (action == null) {
            return null;
        }
        AbstractButton but = action.createButton();
        but.setHideActionText(true);
        but.setSize(ApplFrame.getIconSize(), ApplFrame.getIconSize());
        return but;
    }


    /**
     * Re-applies the filter after the table or search text changes, so added results leave the
     * tree and removed ones come back.
     */
    private void reloadTree() {
        CvtTreeModel model = (CvtTreeModel) _caTree.getModel();
        CAResultFilter filter = (CAResultFilter) model.getFilter();
        if (filter == null) {
            return;
        }
        filter.reload(_caTree);
    }

    private GrifAbstractAction createSwitchRightAction() {
        return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("ARROW_NEXT")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Moves the selected tree results into the table. The reload then hides them from
                // the tree, because the filter rejects results the table model contains.
                List<Object[]> sel = getSelectedCAResult();

                CAResultTableModel tableModel = (CAResultTableModel) _selectionTable.getModel();
                tableModel.addCAResults(_ca, sel);
                reloadTree();
            }


        };
    }

    private GrifAbstractAction createSwitchLeftAction() {
        return new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("ARROW_PREV")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // removeRows takes model indexes, so the selection is read in model terms. After
                // the reload, the removed results show again in the tree.
                int[] modelRows = _selectionTable.getSelectedRowsInModel();
                CAResultTableModel model = (CAResultTableModel) _selectionTable.getModel();
                model.removeRows(modelRows);
                reloadTree();
            }
        };
    }

    /**
     * Replaces the table content with sel. An empty list leaves the current rows untouched instead
     * of clearing them.
     */
    private void importResults(List<Object[]> sel) {
        if (sel.isEmpty()) {
            return;
        }
        CAResultTableModel tableModel = (CAResultTableModel) _selectionTable.getModel();
        tableModel.clearRows();
        tableModel.addCAResults(_ca, sel);
        reloadTree();
    }
    private GrifAbstractAction createOpenAction() {
        return new GrifAbstractAction("DLG_CA_OPTION_OPEN", ResIcon.getIcon("IMPORT")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                JPopupMenu optMenu = new JPopupMenu();
                JMenu itemBank = new JMenu(ResCvt.getString("DLG_CA_OPTION_OPEN_CA"));
                optMenu.add(itemBank);
                if (_doc != null) {
                    // Offers every other case of the result bank that holds a non-empty
                    // "xls-selection". Choosing one reads its selection into the current case and
                    // replaces the table.
                    List<CaseAnalysis> cas = _doc.getResultBank().getAllCases(ca -> ca != _ca && ca.existAndNotEmpty("xls-selection"));
                    for (CaseAnalysis ca : cas) {
                        JMenuItem itemCA = new JMenuItem(ca.getDisplayedName());
                        itemCA.addActionListener(event -> {
                            GRIFMessages msgs = new GRIFMessages();
                            List<Object[]> sel = CAExportSelectionUtils.readFromCA(_doc, msgs, ca, _ca);
                            importResults(sel);
                            GRIFMessagesBox.showMessages(_selectionTable, msgs);
                        });
                        itemBank.add(itemCA);
                    }
                }
                // The submenu is disabled when no other case qualifies or when there is no
                // document.
                if (itemBank.getMenuComponentCount()==0){
                    itemBank.setEnabled(false);
                }
                optMenu.add(new GrifAbstractAction("DLG_CA_OPTION_OPEN_XML", null) {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        // A null file means the chooser was cancelled, and the table is left as it
                        // is.
                        File optionFile = FileChooserUtility.chooserOpenFile(_selectionTable, "xml", null);
                        if (optionFile == null) {
                            return;
                        }
                        GRIFMessages msgs = new GRIFMessages();
                        List<Object[]> sel = CAExportSelectionUtils.read(_doc, msgs, _ca, optionFile);
                        importResults(sel);
                        GRIFMessagesBox.showMessages(_selectionTable, msgs);
                    }
                });
                Component src = (Component) e.getSource();
                // Opens the menu just to the right of the button that fired the action.
                optMenu.show(src, src.getWidth(), 0);
            }
        };
    }

    private GrifAbstractAction createSaveAsAction() {
        return new GrifAbstractAction("DLG_CA_OPTION_SAVEAS", ResIcon.getIcon("save.gif")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                File optionFile = FileChooserUtility.chooserSaveAsFile(_selectionTable, "xml", null);
                if (optionFile == null) {
                    return;
                }
                CAResultTableModel tableModel = (CAResultTableModel) _selectionTable.getModel();
                List<Object[]> results = new ArrayList<>();
                // Iterates the model, not the view, so the file gets every row in model order,
                // including rows hidden by a table filter; copyFromCtrl instead uses view order.
                for (int i = 0; i < tableModel.getRowCount(); i++) {
                    Object[] resPath = tableModel.getResultPath(i);
                    results.add(resPath);
                }
                try {
                    CAExportSelectionUtils.save(_doc.getResultBank(), _ca, results, optionFile);
                } catch (IOException ex) {
                    // A write failure is reported in an error dialog with the exception message
                    // rather than thrown.
                    CvtOptionPane.showErrorDialog(_selectionTable, ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR") + " : " + ex.getMessage());
                }
            }
        };
    }

}
