package Plugins.XLSImporter;

import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.Plugin.Plugins.ActionPlugin;
import Cvt.Plugin.Res.ResIconPlugin;
import Cvt.Plugin.Res.ResPlugin;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

/**
 * Plugin "grif-importer-xls": reads the sheets of an XLSX file as the rows a definition (JSON) of
 * their columns describes. Its action "action-define-from-json" is run by the programs that import
 * such files (the batch of cases).
 */
public class XLSImporterPlugin implements ActionPlugin {
    public static final String PLUGIN_ID = "grif-importer-xls";
    public static final String VERSION = "1.0.0.0";

    /**
     * One action for the plugin's lifetime, so the values set on it ("json", "write", "file") stay
     * from one run to the next.
     */
    private final XLSDefineFromJsonAction _defineAction = new XLSDefineFromJsonAction();

    @Override
    public String getPluginID() {
        return PLUGIN_ID;
    }

    @Override
    public String getPluginName() {
        // The name comes from ResCvt, since the plugin has no resources of its own.
        return ResCvt.getString("XLS_IMPORTER_PLUGIN_NAME");
    }

    @Override
    public String getPluginVersion() {
        return VERSION;
    }

    @Override
    public Icon getIcon() {
        return ResIcon.getIcon("IMPORT");
    }

    @Override
    public boolean isCompatible(int year, String applID) {
        // Offered to every program, whatever the year.
        return true;
    }

    @Override
    public boolean isMandatory(String applID) {
        return false;
    }

    /** No licence is needed. */
    @Override
    public int getHaspID() {
        return -1;
    }

    @Override
    public void loadConfigAndInit() {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void exit() {
    }

    @Override
    public ResPlugin getResources() {
        return null;
    }

    @Override
    public ResIconPlugin getIconResources() {
        return null;
    }

    @Override
    public Collection<GrifPluginAction> getActions() {
        // A new list on each call, always holding the same action.
        return List.of(_defineAction);
    }

    @Override
    public GrifPluginAction getAction(String id) {
        // Null when id is null or is not this action's key.
        return _defineAction.getActionKey().equals(id) ? _defineAction : null;
    }
}
