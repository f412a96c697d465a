package Petri12.Box;

import Cvt.Cmd.CmdArray;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.ListOfValueTablePanel;

import Petri.ComponentCheck;

import Petri12.Doc.ProfilsType;
import Petri12.Res.ResPetri12;

import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Export.Excel.XlsUtils;
import Util.Swing.Table.CvtDefaultTableModel;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;
import Util.Swing.Table.TableModelWithColumnDefines;
import Util.Swing.Table.TableModelWithStringConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class QTabProfilsTableModel extends QTabTableModel 
         implements TableModelWithColumnDefines, TableModelWithStringConverter {

    // Type de Profil
    private ProfilsType _type;

    private ComboBoxModelPhases _comboNextPhaseModel;

    public static final int NO_VALUE = -1;

    /**
     * Init
     *
     * @param type:             le type de profils
     * @param colCount:         le nombre de colonnes
     * @param args:             les parametres
     * @param cols:             les noms des colonnes
     * @param limitRows:        la limite en nombre de lignes
     * @param toShowInTooltip: pour creer le modele de donnees de la tooltip
     */
    public void init(ProfilsType type, int colCount, 
                    List<FormatLogicals> args, List<FormatLogicals> cols,
            int limitRows, boolean toShowInTooltip) {
        // type de profil
        _type = type;

        // lignes vides pour l'edition (hors tooltip et hors profil en boucle)
        if (!toShowInTooltip && args.isEmpty() && !_type.isLoopProfile()) {
            // Non-loop profiles with no data start with 50 empty arguments so the editor opens
            // with blank rows to fill.
            for (int i = 0; i < 50; i++) {
                args.add(new FormatLogicals(""));
            }
        }

        buildModel(colCount, args, cols, limitRows, toShowInTooltip);

        if (_type.isLoopProfile()) {
            // Only loop profiles need the next-phase combo; for other types it stays null and
            // getColumnCellEditor never reaches it.
            _comboNextPhaseModel = new ComboBoxModelPhases(this);
        }
    }

    /**
     * Le type de profils
     *
     */
    public ProfilsType getType() {
        return _type;
    }

    @Override
    public boolean isModifiableColumn(int col) {
        switch (_type) {
            case TIME_VALUE:
                return col != 0;
            case TIME_VALUE_LOOP:
                // In a loop profile, column 0 holds the phase index, column 1 the duration, and
                // the last column the next phase; only the columns between them are value columns.
                return col != 0 && col != 1 && col != this.getColumnCount() - 1;
            default:
                return false;
        }
    }

    //-----------------------------
    // Specifique a chaque profil
    //------------------
    @Override
    public int getMaxColInsertIdx() {
        switch (_type) {
            case TIME_VALUE:
                return getColumnCount()-1;
            case TIME_VALUE_LOOP:
                // Inserted columns must stay before the next-phase column; with 6 columns the
                // highest insert index is 4.
                return this.getColumnCount() - 2;
            default:
                return 0;
        }
    }

    @Override
    public int getMinColInsertIdx() {
        switch (_type) {
            case TIME_VALUE:
                return 1;
            case TIME_VALUE_LOOP:
                return 2;
            default:
                return 0;
        }
    }

    public int getModifiableColCount() {
        switch (_type) {
            case TIME_VALUE:
                return this.getColumnCount()-1;
            case TIME_VALUE_LOOP:
                // Leaves out the phase, duration and next-phase columns: 6 columns give 3 value
                // columns.
                return this.getColumnCount() - 3;
            default:
                return 0;
        }
    }

    /**
     * L'entete de colonnes specifique a un profil
     *
     * @param type:             le type de profils
     * @param colcount:         le nombre de colonnes
     * @param cols:             le layout des colonnes
     */
    protected List<Object> getDefaultColumns(ProfilsType type, int colcount, List<FormatLogicals> cols) {

        List<Object> columns = new ArrayList<Object>();

        switch (type) {
            case TIME_VALUE:
                columns.add(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_TIMES"));
                if (cols != null && !cols.isEmpty()) {
                    // Entry 0 of cols is skipped because the first header is always the time
                    // label. The loop stops at colcount so extra names are dropped.
                    for (int i = 1; i < cols.size() && i < colcount; i++) {
                        columns.add(cols.get(i).toString());
                    }
                    // Columns beyond the names given get a null header, which getColumnName later
                    // shows as an automatic name.
                    for (int i = cols.size(); i < colcount; i++) {
                        columns.add(null);
                    }
                } else {
                    for (int i = 1; i < colcount; i++) {
                        columns.add(null);
                    }
                }
                break;

            case TIME_VALUE_LOOP:
                columns.add(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_DURATION"));
                if (cols != null && !cols.isEmpty()) {
                    // In a loop profile the last entry of cols belongs to the next-phase column,
                    // so only the entries in between name value columns.
                    for (int i = 1; i < cols.size() - 1 && i < colcount - 1; i++) {
                        columns.add(cols.get(i).toString());
                    }
                    for (int i = cols.size() - 1; i < colcount - 1; i++) {
                        columns.add(null);
                    }
                } 
                else {
                    for (int i = 1; i < colcount - 1; i++) {
                        columns.add(null);
                    }
                }

                // The phase index column is not added here; buildModel inserts it at position 0
                // afterwards.
                columns.add(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_PHASE_NEXT"));
                break;

            default:
                break;
        }

        return columns;
    }

    /**
     * Entete specifique a un profil<br/>
     * <ul>
     * <li>Une colonne non modifiable garde son identifiant</li>
     * <li>Une colonne modifiable sans nom recoit un nom automatique</li>
     * </ul>
     */
    @Override
    public String getColumnName(int col) {
        String id = super.getColumnName(col);

        // cas d'une colonne qu'on ne modifie pas
        if (!isModifiableColumn(col)) {
            return id;
        }

        // defini --> on le garde, sinon afficher en auto
        if (id != null && !id.isBlank()) {
            return id;
        }

        int modifiableColCount = getModifiableColCount();
        // A single value column gets a generic label. Otherwise columns are lettered from the
        // first insertable one, so column min is shown with the header for 0.
        if (modifiableColCount <= 1) {
            return ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_VALUES");
        } else {
            int min = getMinColInsertIdx();
            return XlsUtils.convertIntToExcelHeader(col - min);
        }
    }

    /**
     * Type specifique d'une colonne
     *
     * @param columnIndex:  indice
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (_type.isLoopProfile()) {
            if (columnIndex == 0) {
                return Integer.class;
            } else {
                int colCount = getColumnCount();
                if (columnIndex == colCount - 1) {
                    return Integer.class;
                }
            }
        }
        return String.class;
    }

    /**
     * Construit le TableModel specifique au profil concerne
     *
     * @param colcount              : le nombre de colonnes
     * @param args                  : la datastore
     * @param cols                  : le layout des colonnes
     * @param limitRows             : la limite en nombres de lignes
     * @param toShowInTooltip       : signale si c'est le modele de la tooltip qui doit etre cree
     *                              <ul>
     *                              <li>
     *                              Si true :<br/>
     *                              les phases sont numerotees a partir de 1
     *                              </li>
     *                              <li>
     *                              Si false : en indices 0-based
     *                              </li></ul>
     */
    protected final void buildModel(int colcount,
            List<FormatLogicals> args, List<FormatLogicals> cols,
            int limitRows, boolean toShowInTooltip) {

        // entetes
        _columnIdentifiers = getDefaultColumns(_type, colcount, cols);

        // donnees
        if (!args.isEmpty()) {
            // With no args, _data keeps whatever the superclass already holds; the loop code below
            // still iterates over it.
            _data = ListOfValueTablePanel.makeRows(args, _columnIdentifiers.size(), false, limitRows);
        }

        if (_type.isLoopProfile()) {

            // phases: colonne d'indices
            List<Object> columnData = new ArrayList<>();
            for (int i = 0; i < _data.size(); i++) {
                columnData.add(i);
            }
            // The phase index column is inserted in front, so every later column moves one to the
            // right; colCount below includes it.
            addColumn(0, ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_PHASE"), columnData);

            // derniere colonne: conversion en indice de phase (l'indice de ligne si invalide)
            int rowCount = getRowCount();
            int colCount = getColumnCount();
            for (int row = 0; row < rowCount; row++) {
                String value = (String) getValueAt(row, colCount - 1);
                int idx = row;
                try {
                    // A next-phase value that is not an integer becomes the row's own index.
                    idx = Integer.parseInt(value);
                }
                catch (NumberFormatException e) {
                    idx = row;
                }

                // The next-phase column is stored as an Integer from here on, and the renderer and
                // editor cast it that way.
                _data.get(row).set(colCount - 1, idx);
            }

            // Conversion des donnees pour le niveau d'affichage
            if (toShowInTooltip) {
                for (int row = 0; row < rowCount; row++) {
                    // numero de la phase (0-based)
                    Integer value = (Integer) getValueAt(row, 0);
                    assert value != null && value != NO_VALUE;
                    int phase = value;

                    // phase suivante
                    value = (Integer) getValueAt(row, colCount - 1);
                    assert value != null && value != NO_VALUE;
                    int nextPhase = value;

                    // en indices a partir de 1
                    _data.get(row).set(0, phase + 1);
                    _data.get(row).set(colCount - 1, nextPhase + 1);
                }
            } else {
                // une phase suivante egale a row + 1 est remplacee par NO_VALUE
                for (int row = 0; row < rowCount; row++) {
                    // phase suivante
                    Integer value = (Integer) getValueAt(row, colCount - 1);
                    assert value != null && value != NO_VALUE;
                    int nextPhase = value;

                    // la phase suivante on la laisse a blanc
                    if (nextPhase == row + 1) {
                        // A next phase that is just the following row is stored as NO_VALUE, so
                        // the editor shows it blank and it follows any row moves. For example, row
                        // 2 with next phase 3 becomes NO_VALUE.
                        _data.get(row).set(colCount - 1, NO_VALUE);
                    }
                }
            }
        }
    }

    /**
     * Verification d'une expression
     *
     * @param table         la table: a partir de laquelle la verification
     *                      est effectuee a partir d'un editeur de cellule de table
     * @param mng           le manager
     * @param cmds          les commandes
     * @param code          le code
     * @param row           la ligne de la cellule
     * @param col           la colonne de la cellule
     */
    private void checkCode(JTable table, DataManager mng, CmdArray cmds, String code, int row, int col)
            throws DialogException {
        // table
        if (table != null) {
            ComponentCheck.checkConstant(mng, cmds, table, row, col);
        } // boite de dialogue
        else {
            ComponentCheck.checkConstant(mng, cmds, null, code);
        }
    }

    /**
     * Affiche une erreur
     * <ul>
     * <li>si la table est definie alors souligne la cellule</li>
     * <li>si la table n'est pas definie on propage une DialogException</li>
     * </ul>
     *
     * @param err:      message d'erreur a afficher
     * @param table:    la table
     * @param value:    la valeur dans la cellule
     * @param row:      la ligne de la cellule (0-based)
     * @param col:      la colonne de la cellule (0-based)
     */
    private void throwError(String err, JTable table, Object value, int row, int col)
            throws DialogException {
        if (table != null) {
            CvtJXTable.<DialogException>throwError(err, table, value, row, col);
        } else {
            throw new DialogException(err, null);
        }
    }

    /**
     * Valeurs d'arguments a partir de la table de donnees
     *
     * @param table         la table: on peut la laisser a null
     * @param mng           le manager
     * @param cmds          les commandes
     * @param oldArgs       les arguments precedents
     * @return les nouveaux arguments
     * @throws DialogException si une cellule est invalide
     */
    @Override
    public List<FormatLogicals> getArgs(JTable table, DataManager mng, CmdArray cmds,
            List<FormatLogicals> oldArgs) throws DialogException {
        List<FormatLogicals> newArgs = new ArrayList<>();
        String code = null;
        Object value;

        int rowCount = getRowCount();
        int colCount = getColumnCount();

        // TIME_VALUE_LOOP: la colonne des phases est ignoree
        if (_type.isLoopProfile()) {

            for (int row = 0; row < rowCount; row++) {
                // Column 0, the phase index, is never written into args.
                for (int col = 1; col < colCount; col++) {
                    // la valeur non formatte de la cellule
                    value = this.getValueAt(row, col);

                    // dernier colonne
                    if (col == colCount - 1 && (value == null || value.equals(NO_VALUE))) {
                        // phase suivante implicite: la ligne suivante (1-based)
                        newArgs.add(new FormatLogicals(String.valueOf(row + 1)));
                    } 
                    else {
                        // verification si c'est une expression
                        if (value == null || value.toString().isEmpty()) {
                            throwError(ResPetri12.getString("DLG_TABS_EMPTY_CELL"), table, value, row, col);
                        }
                        code = value.toString();
                        checkCode(table, mng, cmds, code, row, col);

                        // reutilise l'ancien argument s'il est inchange
                        int k = newArgs.size();
                        // Arguments are matched to the old list by position, so an unchanged cell
                        // keeps its previous FormatLogicals object.
                        if (oldArgs != null && k < oldArgs.size() && code.equals(oldArgs.get(k).toString())) {
                            newArgs.add(oldArgs.get(k));
                        } else {
                            newArgs.add(new FormatLogicals(code));
                        }
                    }
                }
            }
        }
        else {
            // le nombre de lignes non vides
            int rowCountNotEmpty = this.getRowCountNotEmpty();
            double argValue = -1;
            // Only the non-empty leading rows are saved, so the blank padding rows added in init
            // are dropped.
            for (int row = 0; row < rowCountNotEmpty; row++) {
                for (int col = 0; col < colCount; col++) {
                    // la valeur non formatte de la cellule
                    value = this.getValueAt(row, col);

                    // pareil que pour TIME_VALUE_LOOP
                    if (value == null || value.toString().isEmpty()) {
                        throwError(ResPetri12.getString("DLG_TABS_EMPTY_CELL"), table, value, row, col);
                    }
                    code = value.toString();

                    // si c'est une expression
                    checkCode(table, mng, cmds, code, row, col);

                    // la premiere colonne represente le temps:
                    // il doit etre strictement croissant
                    if (col == 0 && !_type.isQtyProfile()) {
                        try {
                            double ret = ComponentCheck.getCstValue(mng, code);
                            // Times must strictly increase. argValue starts at -1, so the first
                            // time must be above -1: 0 is accepted, -1 is rejected.
                            if (ret <= argValue) {
                                throwError(ResCvt.getString("DLG_MSG_LAW_PARAM_NO_INCREASE_VALUES"),
                                        table, value, row, col);
                            }
                            argValue = ret;
                        }
                        catch (DialogException e) {
                            throw e;
                        }
                        catch (GrifException e) {
                            throwError(e.getMessage(), table, value, row, col);
                        }
                    }

                    // puis on stocke l'expression
                    int k = newArgs.size();
                    if (oldArgs != null && k < oldArgs.size() && code.equals(oldArgs.get(k).toString())) {
                        newArgs.add(oldArgs.get(k));
                    } 
                    else {
                        newArgs.add(new FormatLogicals(code));
                    }
                }
            }
        }

        return newArgs;
    }

    /**
     * Les en-tetes de colonnes
     * <ul>
     * <li>Ignore la colonne des phases pour TIME_VALUE_LOOP</li>
     * <li>Les en-tetes vides ou non modifiables sont remplaces par une chaine vide</li>
     * <li>Retourne null si tous les en-tetes sont vides</li>
     * </ul>
     */
    @Override
    public List<FormatLogicals> getCols() {
        boolean oneNotNull = false;
        String code = null;
        List<FormatLogicals> newCols = new ArrayList<>();

        boolean withCellIdx = _type.isLoopProfile();
        // The loop skips the phase column, so the header list lines up with the args layout.
        for (int col = withCellIdx ? 1 : 0; col < getColumnCount(); col++) {
            // seules les colonnes modifiables ont un en-tete a conserver
            code = null;
            if(isModifiableColumn(col)){
                Object value = getColumnIdentifier(col);
                code = value == null ? null : value.toString();
                code = code != null && code.isBlank() ? null : code;
            }
            
            if (code != null) {
                oneNotNull = true;
            }
            newCols.add(new FormatLogicals(code == null ? "" : code));
        }
        if (!oneNotNull) {
            // When every header is blank, null is returned instead of a list of empty strings.
            newCols = null;
        }
        return newCols;
    }

    // ----------------------------
    // Fonction d'edition 
    //-------------------
    /**
     * Ajout d'une nouvelle ligne
     */
    public void addNewRow() {
        String defValue = "0.0";
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        
        if (_type.isLoopProfile()) {
            List<Object> data = new ArrayList<>(colCount);

            // phases: Ajout d'indices toujours croissants
            int lastPhase = rowCount == 0 ? -1 : (int) this.getValueAt(rowCount - 1, 0);
            data.add(++lastPhase);

            // valeurs par defaut
            for (int i = 1; i < colCount - 1; i++) {
                data.add(defValue);
            }

            // phase suivante: par defaut NO_VALUE
            data.add(NO_VALUE);

            addRow(data);
        } 
        else {
            addRowAfterNotEmpty(CvtDefaultTableModel.makeNewRow(defValue, colCount));
        }
    }

    /**
     * Si on est dans le cas d'un profil TIME_VALUE_LOOP, la premiere colonne n'est pas editable
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if(column == 0 && _type.isLoopProfile()) {
            return false;
        }
        return super.isCellEditable(row, column);
    }
    
    // ---------------------------------
    // Parametrage du rendu dans les tables
    //--------------------------------------    
    /**
     * Le parametre preferentiel d'une colonne
     *
     * @param col   la colonne
     * @return 0
     */
    @Override
    public int getColPreferedSize(int col) {
        return 0;
    }

    /**
     * Le parametre maximal d'une colonne
     *
     * @param col   la colonne
     * @return 0
     */
    @Override
    public int getColMaxSize(int col) {
        return 0;
    }

    /**
     * Le parametre Minimal d'une colonne
     *
     * @param col   la colonne
     * @return 0
     */
    @Override
    public int getColMinSize(int col) {
        return 0;
    }

    /**
     * Les Cellules editeurs d'une colonne
     * Une seule colonne avec une Cellule editeur: la colonne 'Phase suivante'
     * 
     * @param col   la colonne 'n'
     * @return l'editeur base sur un JComboBox sinon null
     */
    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        if(!_type.isLoopProfile()) {
            return null;
        }
        
        int colCount = getColumnCount();
        if (col == colCount - 1) {
            // The combo offers every phase plus a final NO_VALUE entry.
            JComboBox combo = new JComboBox<Integer>(_comboNextPhaseModel);
            combo.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(final JList<?> list, final Object value,
                        final int index, final boolean isSelected, final boolean cellHasFocus) {
                    JLabel renderedcomp = (JLabel) super.getListCellRendererComponent(list,
                            value, index, isSelected, cellHasFocus);

                    // A null combo item is treated like NO_VALUE and shown blank.
                    int v = ((value == null) ? NO_VALUE : (Integer) value);
                    if (NO_VALUE == v) {
                        renderedcomp.setText(" ");
                        renderedcomp.setToolTipText(
                                   ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_PHASE_NEXT_BLANK_TOOLTIP"));
                    } else {
                        renderedcomp.setText(getPhaseName(v));
                        renderedcomp.setToolTipText(null);
                    }
                    return renderedcomp;
                }
            });
            return new ComboBoxCellEditor(combo);
        } 
        else {
            return null;
        }
    }

    /**
     * La cellule editeurs a la position (row, col)
     * 
     * @param row   la ligne 'i'
     * @param col   la colonne 'n'
     * @return null
     */
    @Override
    public TableCellEditor getCellEditor(int row, int col) {
        return null;
    }

    /**
     * Le renderer d'une colonne se charge d'afficher les bons numeros de phases
     * 
     * @param col   la colonne 'n'
     * @return le renderer
     */
    @Override
    public TableCellRenderer getColumnCellRenderer(int col) {
        if(!_type.isLoopProfile()) {
            return null;
        }
        
        int colCount = getColumnCount();
        if (col == 0 || col == colCount - 1) {
            return new CvtTableCellRenderer() {

                @Override
                protected String getText(JTable table, Object value, boolean isSelected, boolean hasFocus,
                        int tableRow,
                        int tableColumn) {
                    int v = (int) value;

                    if (NO_VALUE == v) {
                        // de facon generale la seule colonne ou une valeur est NO_VALUE
                        // c'est la colonne de la phase suivante
                        if (tableRow == table.getRowCount() - 1) {
                            return "";
                        }

                        // retourne la phase suivante
                        int currentPhaseIdx = (int) table.getValueAt(tableRow, 0);
                        // Shows the phase that follows this row's phase, as if the next row's
                        // phase were used.
                        return getPhaseName(currentPhaseIdx + 1);
                    }

                    return getPhaseName(v);
                }

                @Override
                protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus,
                        int tableRow, int tableColumn) {
                    int v = (int) value;
                    if (NO_VALUE == v) {
                        return ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_PHASE_NEXT_BLANK_TOOLTIP");
                    }
                    return null;
                }

                @Override
                public String getTextExportTxt(JTable table, Object value, int tableRow, int tableColumn) {
                    int v = (int) value;
                    if (NO_VALUE == v) {
                        // on prend la ligne d'apres
                        return String.valueOf(tableRow + 2); // tableRow 0-based et on veut 1-based
                    }
                    // commence par une phase a 1 sur les xls
                    return String.valueOf(v + 1);
                }

                @Override
                public Object getTextExportXls(JTable table, Object value, int tableRow, int tableColumn) {
                    return getTextExportTxt(table, value, tableRow, tableColumn);
                }
            };
        } 
        else {
            return null;
        }
    }

    /**
     * Le renderer a la position (row, col)
     * 
     * @param row   la ligne 'i'
     * @param col   la colonne 'n'
     * @return null
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
        return null;
    }

    // -------------------------------
    // Syntaxe commune avec les autres profils
    //----------------
    /**
     * La valeur par defaut en fonction de l'indice de colonne.
     *
     * @param colIdx    l'indice de colonne
     * @return la valeur par defaut
     */
    @Override
    public Object createDefaultObject(int colIdx) {
        if (_type.isLoopProfile() && colIdx == 0) {
            return getRowCount();
        }
        return super.createDefaultObject(colIdx);
    }

    /**
     * Conversion d'une chaine de caracteres en objet qui va etre
     * mis dans le model a la position [modelRowIdx, modelColIdx]
     * <p>
     * Cas particulier du profil TIME_VALUE_LOOP :
     * colIdx == 0 : la phase, saisie en 1-based et stockee en 0-based
     *
     * @param value: la valeur a convertir
     * @param expectedClass: la classe attendue
     * @param modelRowIdx: la ligne du point de vue du model
     * @param modelColIdx: la colonne du point de vue du model
     * @return L'objet Model associe a value
     */
    @Override
    public Object convertStringToModelObject(String value, Class expectedClass, int modelRowIdx, int modelColIdx)
            throws GrifException {
        // verification de la valeur 
        Object ret = CvtJXTable.convertStringToModelObject(value, expectedClass);
        
        // Cas particulier de la colonnes des phases
        if (_type.isLoopProfile() && modelColIdx == 0) {
            try {
                // A non-integer value fails here with ClassCastException, which this catch does
                // not handle.
                int v = (int) ret;
                // l'indice de phase correspondant commence par '1' en graphique, mais par '0' en Model
                v--;
                
                return v;
            }
            catch (NumberFormatException err) {
                throw new GrifException(ResCvt.msgFormat("DLG_EDIT_TAB_PROFILE_COL_PHASE_ERROR_PASTE_MF", ret));
            }
        }
        
        return ret;
    }
    
    /**
     * Conversion de l'objet presente a la position
     * [modelRowIdx, modelColIdx] en chaine de caracteres
     * <p>
     * Cas particulier du profil TIME_VALUE_LOOP 
     * <ul>
     * <li>colIdx == 0 : la phase</li>
     * <li>la derniere colonne : la phase suivante
     * <ul>
     * <li>si elle vaut NO_VALUE<br/>
     * alors elle est egale a la ligne suivante</li>
     * <li>sinon elle est fixee au numero de phase correspondant</li></ul></li>
     * <li>les autres colonnes : null</li>
     * </ul>
     * <p>
     * Les phases sont retournees en 1-based.
     *
     * @param value         : la valeur a convertir
     * @param modelRowIdx   : la ligne du point de vue du model
     * @param modelColIdx   : la colonne du point de vue du model
     * @return La valeur au format chaine de caracteres de la valeur
     */
    @Override
    public String convertModelObjectToString(Object value, int modelRowIdx, int modelColIdx) {
        if(!_type.isLoopProfile()) {
            return (String)value;
        }
        
        // Cas particulier de la colonnes des phases
        int colCount = getColumnCount();
        if (modelColIdx != 0 && modelColIdx != colCount - 1) {
            // Only the two phase columns are converted; other columns return null.
            return null;
        }
        int v = (int) value;
        if (NO_VALUE == v) {
            // on prend la ligne d'apres
            return String.valueOf(modelRowIdx + 2); // modelRowIdx 0-based et on veut 1-based
        }
        // modelColIdx: toujours des indices de phase stocke en 0-based
        // 0 = la premiere phase
        // commence par une phase a 1 sur les xls
        return String.valueOf(v + 1);
    }
    
    private class ComboBoxModelPhases implements ComboBoxModel<Integer>, TableModelListener {

        private List<ListDataListener> listDataListeners;
        private Object selectedItem;

        public ComboBoxModelPhases(TableModel model) {
            listDataListeners = new ArrayList<>();
            model.addTableModelListener(this);
        }

        @Override
        public int getSize() {
            // One more entry than there are rows, for the NO_VALUE choice.
            return QTabProfilsTableModel.this.getRowCount() + 1;
        }

        @Override
        public Integer getElementAt(int index) {
            if (index >= QTabProfilsTableModel.this.getRowCount()) {
                return NO_VALUE;
            }
            return (Integer) QTabProfilsTableModel.this.getValueAt(index, 0);
        }

        @Override
        public void addListDataListener(ListDataListener l) {
            listDataListeners.add(l);
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
            listDataListeners.remove(l);
        }

        @Override
        public void setSelectedItem(Object anItem) {
            selectedItem = anItem;
        }

        @Override
        public Object getSelectedItem() {
            return selectedItem;
        }

        @Override
        public void tableChanged(TableModelEvent e) {
            for (ListDataListener l : listDataListeners) {
                // Any table change refreshes the whole combo list, since phases may have been
                // added or removed.
                l.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0,
                        QTabProfilsTableModel.this.getRowCount() + 1));
            }
        }
    }

    private String getPhaseName(int phaseIdx) {
        StringBuilder sb = new StringBuilder();
        sb.append("Phase ");
        // Phase indices are 0-based, so index 0 is shown as "Phase 1".
        sb.append(String.valueOf(phaseIdx + 1));
        return sb.toString();
    }

}
