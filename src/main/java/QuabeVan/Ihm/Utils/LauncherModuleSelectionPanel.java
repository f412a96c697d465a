/*
 * Dialog panel that shows every GRIFModule in a single-selection list under a label and records
 * the user's choice. The choice is taken only in copyFromCtrl, so getSelectedModule returns null
 * until that method has run.
 */
package QuabeVan.Ihm.Utils;

import Cvt.Box.BoxDialogEXPanel;

import QuabeVan.Res.ResLauncher;
import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Picks the module whose documentation is opened.
 */
public class LauncherModuleSelectionPanel extends BoxDialogEXPanel {
    private final JList<GRIFModule> _list = new JList<>(GRIFModule.values());
    /**
     * Null until copyFromCtrl runs.
     */
    private GRIFModule _selectedModule = null;

    @Override
    public void doCreate() {
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JLabel(ResLauncher.getString("SELECT_MODULE")), new GridBagConstraints(0, 0, 1, 1, 100.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        add(_list, new GridBagConstraints(0, 1, 1, 1, 100.0, 100.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
    }

    @Override
    public void copyToCtrl() {
        // Preselects the first module so the dialog never opens with an empty selection.
        _list.setSelectedIndex(0);
    }

    @Override
    public void copyFromCtrl() {
        // With nothing selected it falls back to the first module, so after this call the stored
        // choice is never null.
        _selectedModule = _list.getSelectedValue() == null ? GRIFModule.values()[0] : _list.getSelectedValue();
    }

    public GRIFModule getSelectedModule() {
        return _selectedModule;
    }
}
