package Cvt.Box;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.BoxDialog.BoxDialogEX;
import Util.Exception.DialogException;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtJTextField;
import Util.Swing.GBC;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * The dialog editing a logical: its name, its number and its description, to which the subclasses
 * add their own controls (createPanel). The values read are left in _name, _id and _desc.
 */
public abstract class BoxEditLogNameIDDesc extends BoxDialogEX {
    protected JTextComponent _ctrlName;
    protected CvtJTextField _ctrlID;
    protected JTextArea _ctrlDesc;
    protected Logical _log;
    protected DataManager _mng;
    private boolean _created = false;

    public String _name;
    public long _id;
    public String _desc;

    public BoxEditLogNameIDDesc(Window parent) {
        super(parent);
    }

    /**
     * Sets the logical edited and the manager of its document, and takes its name, number and
     * description.
     */
    public void init(DataManager mng, Logical log) {
        _mng = mng;
        _log = log;
        // A missing name becomes the text "null", and a missing description becomes "".
        _name = String.valueOf(log.getProperty("Name"));
        // The ID property must read as a whole number, or init throws NumberFormatException.
        _id = Long.parseLong(String.valueOf(log.getProperty("ID")));
        Object desc = log.getProperty("Desc");
        _desc = desc == null ? "" : desc.toString();
    }

    public JTextComponent get_ctrlName() {
        return _ctrlName;
    }

    public Window getParentWindow() {
        return getOwner();
    }

    /**
     * Builds the controls the first time only: the dialog is shown again for other logicals.
     */
    @Override
    protected void doCreate() {
        // Only the first call builds the controls. Later calls keep the ones already filled.
        if (_created)
            return;
        _created = true;
        createCtrlComponents();
        classicInit(createPanel());
    }

    protected void createCtrlComponents() {
        _ctrlName = new CvtJTextField();
        _ctrlID = new CvtJTextField();
        _ctrlDesc = new JTextArea(3, 30);
    }

    /**
     * @return the panel of the name and the number
     */
    protected JComponent createPanel() {
        // The description panel is not placed here. A subclass adds createDescPanel where it wants
        // it.
        CvtJPanel panel = new CvtJPanel();
        panel.add(new JLabel(ResCvt.getString("GLOBAL_NAME")), new GBC(0, 0).setInsets(5).setAnchor(GBC.WEST));
        panel.add(_ctrlName, new GBC(1, 0).setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        panel.add(new JLabel(ResCvt.getString("GLOBAL_NUMBER")), new GBC(2, 0).setInsets(5).setAnchor(GBC.WEST));
        panel.add(_ctrlID, new GBC(3, 0).setInsets(5).setFill(GBC.HORIZONTAL).setWeight(30, 0));
        return panel;
    }

    /**
     * @return the panel of the description
     */
    protected JComponent createDescPanel() {
        CvtJPanel panel = new CvtJPanel();
        panel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_DESCRIPTION")));
        panel.add(new JScrollPane(_ctrlDesc), new GBC(0, 0).setInsets(5).setFill(GBC.BOTH).setWeight(100, 100));
        return panel;
    }

    /**
     * Shows the name, number and description of the logical, or those typed when the box is shown
     * again after its values were refused.
     */
    @Override
    protected void copyToCtrl() {
        // The title is taken from the logical each time the box is shown.
        setTitle(_log.getUserUnderstandableName());
        _ctrlName.setText(_name);
        _ctrlID.setText(String.valueOf(_id));
        _ctrlDesc.setText(_desc);
    }

    /**
     * @throws DialogException when the number is not an integer
     */
    @Override
    protected void copyFromCtrl() throws DialogException {
        // The name is stored even when the number below is refused. The description is kept
        // untrimmed.
        _name = _ctrlName.getText().trim();
        try {
            // On refusal _id keeps its old value, and the error names the number field.
            _id = Long.parseLong(_ctrlID.getText().trim());
        } catch (NumberFormatException e) {
            throw new DialogException(ResCvt.msgFormat("VERIFY_VALUE_NOT_NUMBER_MF", _ctrlID.getText()), _ctrlID);
        }
        _desc = _ctrlDesc.getText();
    }

    /**
     * @return the page of the help on the dialog, null for the help's home
     */
    public String getJavaHelpID() {
        return null;
    }

    @Override
    protected String getHelpID() {
        // A null page falls back to the help of the base dialog.
        return getJavaHelpID() == null ? super.getHelpID() : getJavaHelpID();
    }
}
