package Cvt.Util.Swing.table;

import Cvt.Action.GrifAbstractAction;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilter;

import Util.Exception.GrifRuntimeException;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtJScrollPane;
import Util.Swing.CvtOptionPane;
import Util.Swing.GBC;
import Util.Swing.SwingUtils;
import Util.Swing.Table.CvtDefaultTableModel;
import Util.Swing.Table.GroupableHeader.EditableTableHeader;
import Util.Xml.HtmlTableHandlerForTableModel;
import Util.Xml.HtmlTableUtilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Panel personnalisé pour un tableau de valeurs.
 */
public class ListOfValueTablePanel extends CvtJPanel
{
    // Tableau
    protected CvtJXTable table;
    // Modèle du tableau
    protected CvtDefaultTableModel model;
    //valeur par défaut
    private String        defaultValue        = "0.0";
    private boolean       withColumnEdition   = false;
    private boolean       withIdxCol          = false;
    
    protected Map<String, GrifAbstractAction> actions = new LinkedHashMap<>();


    public void doCreate()
    {
        // Tableau
        table = new CvtJXTable()
        {
            @Override
            protected CvtJTableHeader createDefaultTableHeader()
            {
                return new EditableTableHeader(columnModel, this)
                {
                    @Override
                    protected boolean isModifiableColumn(int modelCol)
                    {
                        // Header cells can be edited only when column editing is on and the header
                        // itself also allows it for that column.
                        return withColumnEdition && super.isModifiableColumn(modelCol);
                    }
                };
            }
        };
        // Pasting from the clipboard is turned on here, separately from the paste button, which
        // replaces the whole content.
        table.activateClipboardPaste();
        
        table.setStringAlphaNumeric(true);
        table.setColumnSelectionAllowed(false);
        // Avec une colonne d'index, la premiere colonne n'est pas selectionnable
        ListSelectionModel selectionModel = new DefaultListSelectionModel()
        {
            @Override
            public void setSelectionInterval(int index0, int index1)
            {
                // Without an index column the selection is passed through unchanged.
                if (!withIdxCol)
                {
                    super.setSelectionInterval(index0, index1);
                    return;
                }
                
                // With an index column, a request that starts or ends on column 0 is moved to
                // column 1, so the index stays unselected. A request for column 0 alone, or any
                // request on a one-column table, is dropped and leaves the selection as it was.
                if (table.getColumnCount() != 1 && (index0 != 0 || index1 != 0))
                {
                    int newIndex0 = (index0 == 0)? 1 : index0;
                    int newIndex1 = (index1 == 0)? 1 : index1;
                    super.setSelectionInterval(newIndex0, newIndex1);
                    
                }
            }
        };
        table.getColumnModel().setSelectionModel(selectionModel);

        // Affichage du tableau dans un panneau de défilement
        JScrollPane scrolPane = new CvtJScrollPane(table);
        // Taille préférée de la fenêtre de visualisation
        table.setPreferredScrollableViewportSize(new Dimension(200, 200));
        // Réception des événements de sélection
        table.getColumnModel().getSelectionModel().addListSelectionListener((e) ->
        {
            updateActions();
        });
        JPanel buttonsPanel = createButtonsPanel();
        // Taille préférée du panneau
        setPreferredSize(new Dimension(200, 200));
        // The button bar keeps its height, and the table takes all the extra space.
        add(buttonsPanel, new GBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.EAST));
        add(scrolPane, new GBC(0, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.EAST));
    }
    
    /**
     * Initialise le tableau avec le modèle donné.
     * @param model modèle du tableau
     */
    public void init(CvtDefaultTableModel model)
    {
        this.model = model;
        table.setModel(this.model);

        // Sorting is switched off in the column filter. Reordering rows would mismatch the row
        // numbers written by makeRows() when an index column is used.
        CvtJXTableColumnFilter colFilter = new CvtJXTableColumnFilter(this.model);
        colFilter.setSortActivated(false);
        table.setColumnFilter(colFilter);
        
        updateActions();
    }

    /**
     * permet d'organiser une liste de valeurs en lignes[index][valeur a afficher dans le tableau]. 
     * Pour se faire il faut lui passer une liste unique de valeurs et donner le nombre de colonnes du tableau.
     * en sortie on a donc une liste qu'il vous faut simplement passer a votre tableau
     * @param args: liste des valeurs a afficher dans le tableau
     * @param cols : nombre de cols prévues (sert a determiner le nb de lignes pour le tableau final)
     * @param addRowIdx : ajouter une colonne d'index pour les lignes (commencent a 1)
     * @param limitRows : limite de lignes autorisees
     * @return les lignes du tableau
     */
    public static List<List<Object>> makeRows(List<?> args, int cols, boolean addRowIdx, int limitRows)
    {
        // Rows are the ceiling of values / cols. Example: 7 values over 3 columns gives rest 1 and
        // 3 rows, the last one holding one value and two "" cells. With cols 0 or less, rows
        // equals values and the rows hold no values, only the optional index.
        int             values = args.size();
        int             rest   = 0;
        int             rows;
        if (cols > 0)
            rest = values % cols;
        if (rest != 0)
            rows = values / cols + 1;
        else
            if (cols > 0)
                rows = values / cols;
            else
                rows = values;
        
        boolean broken     = false;
        List<List<Object>>  datas      = new ArrayList<List<Object>>();
        
        // The last row is left out of this loop and always built below, so it is shown even when
        // the list is cut short. The loop reads cols values per row from i * cols, so every row
        // here must be full.
        for (int i = 0; i < rows - 1; ++i)
        {
            List<Object> row = new ArrayList<Object>();
            if (addRowIdx)
            {
                row.add(String.valueOf(i + 1));
            }
            for (int j = 0; j < cols; ++j)
                row.add(args.get(i * cols + j).toString());
            datas.add(row);
            // Stops once i + 3 reaches limitRows, so with the "..." row and the final row the
            // result holds at most limitRows rows. Example: limitRows 5 gives rows for i = 0..2,
            // then "...", then the last row, 5 in all. A limitRows of 0 or less means no limit; no
            // "..." on the last pass, where no row is left between this one and the last.
            if (limitRows > 0 && (i + 3) >= limitRows && i + 2 < rows)
            {
                broken = true;
                break;
            }
        }

        if (broken)
        {
            List<Object> row = new ArrayList<Object>();
            if (addRowIdx)
                row.add("...");
            for (int j = 0; j < cols; ++j)
                row.add("...");
            datas.add(row);
        }
        
        // An empty list gives no last row, and the result is then empty. The index of the last row
        // is always rows, even when middle rows were replaced by "...".
        if (values != 0)
        {
            List<Object> row = new ArrayList<Object>();
            if (addRowIdx)
                row.add(String.valueOf(rows));
            if (rest == 0)
                for (int j = 0; j < cols; ++j)
                    row.add(args.get((rows - 1) * cols + j).toString());
            else
            {
                for (int j = 0; j < rest; ++j)
                    row.add(args.get((rows - 1) * cols + j).toString());
                for (int j = rest; j < cols; ++j)
                    row.add("");
            }
            datas.add(row);
        }
        return datas;
    }
    
    /**
     * A null action is not registered and is still returned, which lets the caller pass null to
     * the button panel as a separator.
     */
    private GrifAbstractAction addAction(GrifAbstractAction action)
    {
        if (action != null)
            actions.put(action.getKey(), action);
        return action;
    }
    /**
     * Création du panneau de boutons.
     *
     * @return panneau de boutons
     */
    protected JPanel createButtonsPanel()
    {
        // addAction() registers each action under its key, and updateActions() later looks them up
        // by those keys.
        return SwingUtils.createButtonsPanel(        
            addAction(createAddMultipleCols(table)),
            addAction(createAddLeftAction(table)), 
            addAction(createAddRightAction(table)),
            addAction(createRemoveColsAction(table)),
            null,
            addAction(createAddMultipleRows()),
            addAction(createDelRowAction(table)),
            null,
            addAction(createPasteAction(table))
        );
    } // createButtonsPanel
    
    /**
     * Mise à jour des actions (visibilité et insertion de colonne)
     */
    protected void updateActions()
    {
        // updateActions() is called by the selection listener and by init(), so these four keys
        // must have been registered by createButtonsPanel(). A subclass that drops one of these
        // actions makes get() return null here.
        actions.get("GLOBAL_ADD_COLS").setVisible(withColumnEdition);
        actions.get("GLOBAL_REMOVE_COL").setVisible(withColumnEdition);
        actions.get("GLOBAL_INSERT_COL_LEFT").setVisible(withColumnEdition);
        actions.get("GLOBAL_INSERT_COL_RIGHT").setVisible(withColumnEdition);
        int colSel = table.getSelectedColumn();
        int modelCol = table.convertColumnIndexToModel(colSel);
        // With no column selected, colSel is -1, and the default minimum of 0 leaves only
        // insertion on the right enabled. Left insertion is allowed up to one past the maximum
        // index, and right insertion from one below the minimum, so the new column always lands
        // between getMinColInsertIdx() and getMaxColInsertIdx() + 1.
        boolean canAddColLeft = (modelCol >= getMinColInsertIdx() && modelCol <= getMaxColInsertIdx() + 1);
        boolean canAddColRight = (modelCol >= getMinColInsertIdx() - 1 && modelCol <= getMaxColInsertIdx());
        
        actions.get("GLOBAL_INSERT_COL_LEFT").setEnabled(canAddColLeft);

        actions.get("GLOBAL_INSERT_COL_RIGHT").setEnabled(canAddColRight);

        revalidate();
    }

    /**
     * Indique si on peut supprimer la colonne <code>idxCol</code>
     * Dans la classe de base on peut supprimer toutes les colones. Si on ne veut
     * pas ca dans la classe derive on surcharge cette fonction.
     * @param idxCol index de la colonne à supprimer
     * @return vrai si la colonne peut être supprimée, faux sinon
     */
    public boolean canColumnBeDeleted(int idxCol)
    {
        return true;
    }
    
    /**
     * Models that do not implement WithColumnsInsertable allow every column to be modified, and
     * insertion anywhere between 0 and the last column.
     */
    protected boolean isModifiableColumn(int modelCol)
    {
        if (model instanceof WithColumnsInsertable)
            return ((WithColumnsInsertable)model).isModifiableColumn(modelCol);
        return true;
    }
    
    protected int getMaxColInsertIdx()
    {
        if (model instanceof WithColumnsInsertable)
            return ((WithColumnsInsertable)model).getMaxColInsertIdx();
        return model.getColumnCount() - 1;
    }

    protected int getMinColInsertIdx()
    {
        if (model instanceof WithColumnsInsertable)
            return ((WithColumnsInsertable)model).getMinColInsertIdx();
        return 0;
    }
    
    protected GrifAbstractAction createAddMultipleRows()
    {
        return new GrifAbstractAction("GLOBAL_ADD_ROWS", ResIcon.getIcon("ROW_ADD"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                doMultipleAdd(ResCvt.getString("GLOBAL_ADD_ROWS_MF"), ResCvt.getString("GLOBAL_ADD_ROWS"), "GLOBAL_ADD_ROWS_CONFIRM_MF", ListOfValueTablePanel.this::addEmptyLineEx);
            } 
        };
    }
    
    protected GrifAbstractAction createDelRowAction(final JTable table)
    {
        return new GrifAbstractAction("GLOBAL_REMOVE_ROW", ResIcon.getIcon("ROWS_DELETE"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                CvtDefaultTableModel tableModel = (CvtDefaultTableModel) table.getModel();
                int[] rows = table.getSelectedRows();
                if (rows.length == 0) 
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                tableModel.removeRows(rows);
            }
        };
    } 
    
    /**
     * Action coller.
     *
     * @param table tableau
     * @return action coller
     */
    protected GrifAbstractAction createPasteAction(final JTable table)
    {
        return new GrifAbstractAction("GLOBAL_TABLE_PASTE", ResIcon.getIcon("paste.gif"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                CvtDefaultTableModel tableModel = (CvtDefaultTableModel) table.getModel();

                StringBuilder clipboard = new StringBuilder();
                boolean html = HtmlTableUtilities.getSystemClipboardHTMLTable(clipboard);
                if (!html)
                    return;
                
                // The model rows are cleared only once the clipboard is known to hold an HTML
                // table, so a clipboard without one leaves the data as it was.
                resetModel();
                HtmlTableHandlerForTableModel handler = createPasteHandler(table);

                //parsing...
                try
                {
                    handler.process(new StringReader(clipboard.toString()));
                }
                catch (Exception ex)
                {
                    // A parse error is raised after the rows were already cleared, so the table
                    // may be left partly filled.
                    throw new GrifRuntimeException(ex);
                }

                tableModel.fireTableStructureChanged();
            }
        };
    } // createPasteAction
    
    protected HtmlTableHandlerForTableModel createPasteHandler(final JTable table)
    {
        HtmlTableHandlerForTableModel handler = new HtmlTableHandlerForTableModel(table, 0, 0, true)
        {
            @Override
            protected void addEmptyLine()
            {
                // Rows added while pasting go through addEmptyLineEx(), so they are filled with
                // defaultValue just like rows added by hand.
                addEmptyLineEx();
            }
        }; 
        handler.setAutoAddCol(true);
        handler.setColumnNames(true);
        return handler;
    }
    
    protected final GrifAbstractAction createAddMultipleCols(final JTable table)
    {
        return new GrifAbstractAction("GLOBAL_ADD_COLS", ResIcon.getIcon("COL_ADD"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                doMultipleAdd(ResCvt.getString("GLOBAL_ADD_COLS_MF"), ResCvt.getString("GLOBAL_ADD_COLS"), "GLOBAL_ADD_COLS_ADD_CONFIRM_MF", ()->
                {
                    CvtDefaultTableModel tableModel = (CvtDefaultTableModel) table.getModel();
                    // The new column holds defaultValue in the non-empty rows and "" in the
                    // remaining rows, up to getRowCount(), so the empty rows below the data stay
                    // blank.
                    tableModel.addColumn(getMaxColInsertIdx() + 1, "", CvtDefaultTableModel.makeNewRow(CvtDefaultTableModel.makeNewRow(defaultValue, tableModel.getRowCountNotEmpty()), "", tableModel.getRowCount()));
                });
            }
        };
    }
    private void doMultipleAdd(String boxStr, String boxTitle, String boxConfirm, Runnable run)
    {
        // A null result means the dialog was cancelled.
        String res = CvtOptionPane.showInputDialog(this, boxStr, boxTitle, CvtOptionPane.QUESTION_MESSAGE);
        if (res == null)
            return;
        int nb = 1;
        try 
        {
            // Anything other than an integer shows an error and adds nothing. Zero or a negative
            // number adds nothing and shows no message.
            nb = Integer.parseInt(res);
        }
        catch(Exception ex)
        {
            CvtOptionPane.showMessageDialog(this, ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
            return;
        }
        // Confirmation au-dela de 50 ajouts
        if (nb > 50)
        {
            int confirm = CvtOptionPane.showConfirmDialog(this, ResCvt.msgFormat(boxConfirm, nb));
            // Only the first option (value 0) goes ahead with the additions.
            if (confirm != CvtOptionPane.YES_OPTION)
                    return;
        }
        for (int i = 0; i < nb; ++i)
            run.run();
    }

    /**
     * Action d'ajout de colonne de gauche.
     *
     * @param table tableau
     * @return action d'ajout de colonne de gauche
     */
    protected final GrifAbstractAction createAddLeftAction(final JTable table)
    {
        return new GrifAbstractAction("GLOBAL_INSERT_COL_LEFT", ResIcon.getIcon("insertColLeft"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                CvtDefaultTableModel tableModel = (CvtDefaultTableModel) table.getModel();
                int colSel       = table.getSelectedColumn();
                int modelCol     = table.convertColumnIndexToModel(colSel);
                
                // No selection (-1) or a column before the allowed range is moved up to the
                // smallest index where insertion is allowed.
                modelCol = Math.max(getMinColInsertIdx(), modelCol);
                
                tableModel.addColumn(modelCol, "", CvtDefaultTableModel.makeNewRow(CvtDefaultTableModel.makeNewRow(defaultValue , tableModel.getRowCountNotEmpty()), "", tableModel.getRowCount()));
            }
        };
    } // createAddLeftAction

    /**
     * Action d'ajout de colonne de droite.
     *
     * @param table tableau
     * @return action d'ajout de colonne de droite
     */
    protected final GrifAbstractAction createAddRightAction(final JTable table)
    {
        return new GrifAbstractAction("GLOBAL_INSERT_COL_RIGHT", ResIcon.getIcon("insertColRight"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                CvtDefaultTableModel tableModel = (CvtDefaultTableModel) table.getModel();
                int colSel       = table.getSelectedColumn();
                int modelCol     = table.convertColumnIndexToModel(colSel);
                // With no selection the column goes after the last insertable index. Otherwise the
                // index is capped so that modelCol + 1 stays inside the allowed range.
                if (modelCol < 0)
                    modelCol = getMaxColInsertIdx();
                else
                    modelCol = Math.min(getMaxColInsertIdx(), modelCol);
                tableModel.addColumn(modelCol + 1, "", CvtDefaultTableModel.makeNewRow(CvtDefaultTableModel.makeNewRow(defaultValue, tableModel.getRowCountNotEmpty()), "", tableModel.getRowCount()));
            }
        };
    } // createAddRightAction

    /**
     * Action de suppression des colonnes sélectionnées.
     *
     * @param table tableau
     * @return action de suppression des colonnes
     */
    protected final GrifAbstractAction createRemoveColsAction(final JTable table)
    {
        return new GrifAbstractAction("GLOBAL_REMOVE_COL", ResIcon.getIcon("COLS_DELETE"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                CvtDefaultTableModel tableModel = (CvtDefaultTableModel)table.getModel();
                int colSel[] = table.getSelectedColumns();
                if (colSel == null || colSel.length == 0)
                    return;
                List<Integer> modelCols = new ArrayList<Integer>();
                for (int j : colSel)
                {
                    int modelCol = table.convertColumnIndexToModel(j);
                    // Columns refused by isModifiableColumn() are dropped before the confirmation,
                    // so nothing is asked when none of the selection can be removed.
                    if (isModifiableColumn(modelCol))
                        modelCols.add(modelCol);
                }
                
                if (modelCols.isEmpty())
                    return;
                
                int confirm = CvtOptionPane.showConfirmDialog(ListOfValueTablePanel.this, ResCvt.getString("GLOBAL_REMOVE_COL_CONFIRM"));
                if (confirm != CvtOptionPane.YES_OPTION)
                    return;
                
                // Suppression de la derniere colonne vers la premiere
                Collections.sort(modelCols);
                for (int i = modelCols.size() - 1; i >= 0; --i)
				{
                    // canColumnBeDeleted() is checked for each column after confirmation. A
                    // refusal skips that column and gives no message.
                    if (ListOfValueTablePanel.this.canColumnBeDeleted(modelCols.get(i).intValue()))
                    {
                        tableModel.removeColumn(modelCols.get(i).intValue());
                    }
				}
            }
        };
    } 
    
    protected void resetModel()
    {
        CvtDefaultTableModel tableModel = (CvtDefaultTableModel) table.getModel();
        tableModel.clearRows();
    }
    protected void addEmptyLineEx()
    {
        // New rows are added after the last non-empty row and hold defaultValue in every column.
        if (table.getModel() instanceof CvtDefaultTableModel)
            ((CvtDefaultTableModel) table.getModel()).addRowAfterNotEmpty(CvtDefaultTableModel.makeNewRow(defaultValue, table.getModel().getColumnCount()));
    }
    
    /**
     * Acces au tableau de ce panel
     * @return le tableau de ce panel
     */
    public CvtJXTable getTable()
    {
        return table;
    }

    /**
     * Modifie la valeur par défaut des cellules lors de l'ajout d'une colonne ou d'une ligne 
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /**
     * @param withColumnEdition the withColumnEdition to set
     */
    public void setWithColumnEdition(boolean withColumnEdition)
    {
        this.withColumnEdition = withColumnEdition;
    }

    /**
     * @param withIdxCol the withIdxCol to set
     */
    public void setWithIdxCol(boolean withIdxCol)
    {
        this.withIdxCol = withIdxCol;
    }
    /**
     * Lets a model restrict which columns may be removed, and the range of indexes where new
     * columns may be inserted.
     */
    public interface WithColumnsInsertable
    {
        /**
         * Retourne vrai si cette colonne est modifiable
         * @param modelCol index de la colonne (model)
         * @return vrai si cette colonne est modifiable
         */
        boolean isModifiableColumn(int modelCol);
        
        
        /**
         * retourne l'indice de la derniere colonne de donnees, apres laquelle on peut
         * inserer une nouvelle colonne.
         *
         * @return l'indice de la derniere colonne de donnees.
         */
        int getMaxColInsertIdx();

        /**
         * retourne le plus petit indice de colonne ou l'on peut inserer une
         * nouvelle colonne.
         *
         * @return l'indice de colonne ou l'on peut inserer une nouvelle colonne.
         */
        int getMinColInsertIdx();
    }
}
