/*
 * Shows the selected attributes with their values for the given logicals in one table and checks
 * the entered values. `init` sorts the attributes by name and marks each one as untouched.
 * `doCreate` builds a table whose cell edits mark the edited attribute as touched. `copyToCtrl`
 * fills the model from the manager, attributes and logicals. `copyFromCtrl` checks each row's
 * value syntax, with variables allowed, and then checks it against the attribute's constraint,
 * throwing DialogException at the first failure. `getValues` and `getMapUntouchedAttr` hand the
 * results to the caller.
 */
package Cvt.Att.Box;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Evaluator.AttEvaluateHelper;
import Cvt.Att.Tables.JTableAttribut;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogComparator.LogComparatorName;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;

import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;
import Util.Swing.GBC;

import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JScrollPane;

/**
 * Page de modification en masse des Attributs d'un logical
 */
public class PanelEditAttValues extends BoxDialogEXPanel {

    /**
     * Le mng pour la verification des valeurs
     */
    private DataManager mng;
    /**
     * La liste des commandes au moment de la modification Pour la verification
     * des valeurs lorsque variable
     */
    private CmdArray cmds;
    /**
     * Liste des attributs
     */
    private Set<Attribut> attSet;
    /**
     * Ctrl View Attributs.
     */
    private CvtJXTable attributsCtrl;
    private EditAttValuesTableModel model;
    private Collection<Logical> logs;

    /**
     * True means the attribute's value has not been edited since the last `init`; a cell edit sets
     * it to false.
     */
    private final Map<Attribut, Boolean> mapUntouchedAttr = new HashMap<>();

    // -------------------------------------------------------------------------
    /**
     * Initialisation des données.
     */
    public void init(DataManager mng, CmdArray cmds, Collection<Attribut> atts, Collection<Logical> logs) {
        this.mng = mng;
        this.cmds = cmds;
        // Rows follow the name comparator's order, and attributes that comparator ranks equal are
        // kept only once.
        this.attSet = new TreeSet<>(LogComparatorName.getInstance());
        this.attSet.addAll(atts);
        this.logs = logs;
        // Cleared and refilled so a reused panel starts with every attribute untouched.
        mapUntouchedAttr.clear();
        for (Attribut attr : atts) {
            mapUntouchedAttr.put(attr, true);
        }
    }

    public void init(DataManager mng, CmdArray cmds, Collection<Attribut> atts, Logical log) {
        // Set.of rejects null, so `log` must not be null.
        init(mng, cmds, atts, Set.of(log));
    }

    /**
     * Creates the controls.
     */
    @Override
    public void doCreate() {
        model = new EditAttValuesTableModel();
        // Overrides setValueAt so that every cell edit marks its attribute as touched; the view
        // row is converted to the model row of the attribute.
        attributsCtrl = new JTableAttribut() {
            @Override
            public void setValueAt(Object aValue, int row, int column) {
                super.setValueAt(aValue, row, column);
                // Converts the view row to the model row so the right attribute is marked when the
                // table is sorted.
                Attribut attr = (Attribut) ((EditAttValuesTableModel) getModel()).getLogical(convertRowIndexToModel(row));
                fireNewValueAttr(attr, aValue);
            }
        };
        attributsCtrl.setModel(model);
        attributsCtrl.setRowHeight(23);

        JScrollPane scrollLog = new JScrollPane(attributsCtrl);
        scrollLog.setPreferredSize(new Dimension(250, 100));
        add(scrollLog, new GBC(0, 0).setFill(GBC.BOTH));
    }

    // -------------------------------------------------------------------------
    /**
     * Mets à jour le controle à partir des data.
     */
    @Override
    public void copyToCtrl() {
        model.setMng(mng);
        model.populate(attSet, logs);
    }

    // -------------------------------------------------------------------------
    /**
     * Valide les données.
     */
    @Override
    public void copyFromCtrl() throws DialogException {
        // Commits a cell still being edited before the rows are read.
        attributsCtrl.fireEditingStopped();
        for (int rowIdx = 0; rowIdx < model.getRowCount(); rowIdx++) {
            Attribut att = (Attribut) model.getValueAt(rowIdx, EditAttValuesTableModel.ATT_IDX);
            Object attValue = model.getValueAt(rowIdx, EditAttValuesTableModel.VALUE_IDX);
            String attValueStr = getAttrValue(attValue);

            AttDomain domain = (AttDomain) att.getProperty("Domain");
            // Vérification des valeurs
            AttConstraint constraint = (AttConstraint) att.getProperty("Constraint");

            // Vecteur d'erreur
            GRIFMessages errors = new GRIFMessages();
            boolean syntaxOK;
            try {
                // Vérification de la syntaxe de valeur
                // ModeParser = true car dans ce cas autorise l'utilisation de
                // variables
                syntaxOK = domain.getEvaluateHelper(constraint).verifySyntax(mng, cmds, true, attValueStr);
            } catch (GrifException e) {
                errors.addException(e);
                syntaxOK = false;
            }
            // `throwError` always throws, so checking stops at the first row with bad syntax.
            if (!syntaxOK) {
                // Des erreurs ont été trouvées, on les affiche
                throwError(errors, rowIdx, attValueStr);
            }

            if (constraint != null) {
                // Associe le type de la valeur au contrainte en cours
                boolean match = false;
                try {
                    AttEvaluateHelper helper = domain.getEvaluateHelper(constraint);
                    // The helper turns the text into a typed value, which the constraint then
                    // accepts or refuses.
                    attValue = helper.evaluate(mng, attValueStr);
                    match = constraint.match(mng, attValue);
                } catch (GrifException e) {
                    throw new DialogException(e, attributsCtrl);
                }
                if (!match) {
                    // Contrainte non vérifiée
                    throw new DialogException(ResCvt.msgFormat("DLG_ATTRIBUT_CONSTRAINT_VERIFY", constraint.toString(), attValueStr), attributsCtrl);
                }
            }
        }
    }

    /**
     * Cancels the current cell edition when the dialog is cancelled.
     */
    @Override
    public void onCancel() {
        attributsCtrl.fireEditingCanceled();
        super.onCancel();
    }

    protected void fireNewValueAttr(Attribut attr, Object newValue) {
        mapUntouchedAttr.put(attr, false);
    }

    /**
     * Reduces a cell value to the text to verify: null or an empty list gives "", and a list gives
     * only its first element, so [x, y] gives "x".
     */
    private String getAttrValue(Object attValue) {
        if (attValue == null) {
            return "";
        } else if (attValue instanceof List) {
            List<?> list = (List<?>) attValue;
            if (list.isEmpty()) {
                return "";
            }
            return list.get(0).toString();
        } else {
            return attValue.toString();
        }
    }

    private void throwError(GRIFMessages errors, int rowIdx, String attValueStr) throws DialogException {
        StringBuilder sb = new StringBuilder();
        sb.append(ResCvt.getString("GLOBAL_LINE"));
        sb.append(":");
        sb.append(String.valueOf(rowIdx + 1));
        sb.append("\n");
        sb.append(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
        sb.append(":");
        sb.append(attValueStr);
        errors.addError(sb.toString());
        throw new DialogException(errors, attributsCtrl);
    }

    /**
     * LOGICAL attributes holding a List keep that list. Every other value becomes its string, with
     * null turned into "".
     */
    public Map<Attribut, Object> getValues() {
        Map<Attribut, Object> map = new HashMap<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            Attribut att = (Attribut) model.getValueAt(row, EditAttValuesTableModel.ATT_IDX);
            Object obj = model.getValueAt(row, EditAttValuesTableModel.VALUE_IDX);
            if (att.getProperty("Domain") == AttDomain.LOGICAL && obj instanceof List) {
                map.put(att, obj);
            } else {
                String value = obj == null ? "" : obj.toString();
                map.put(att, value);
            }
        }
        return map;
    }

    /**
     * Returns the panel's own map, not a copy, keyed by every attribute passed to `init`.
     */
    public Map<Attribut, Boolean> getMapUntouchedAttr() {
        return mapUntouchedAttr;
    }
}
