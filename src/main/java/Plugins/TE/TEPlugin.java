/*
 * Declares an action plugin that offers three actions. Each is a TemplateAction that pairs a
 * resource key with a constructor of a CmdGenTemplate subclass. When run, an action asks for a
 * folder, builds its command on the current document, sets the folder as its destination, runs it
 * and hands it to the undo list. The plugin is compatible with the bow-tie program only. It has no
 * icon, resources or configuration, and getAction finds an action by its key.
 */
package Plugins.TE;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.Plugin.Plugins.ActionPlugin;
import Cvt.Plugin.Res.ResIconPlugin;
import Cvt.Plugin.Res.ResPlugin;

import Plugins.TE.Templates.CmdCreateTemplate3M;
import Plugins.TE.Templates.CmdCreateTemplate4M;
import Plugins.TE.Templates.CmdGenTemplate;
import Plugins.TE.Templates.CmdUpdateDebutaniser;

import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import Risk.Res.ResRisk;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * Plugin "grif-te" of the bow-tie program: commands building the risk matrix templates and
 * rebuilding the example bow-tie, each saved in a folder the user chooses. It needs its licence
 * feature, and the full licence (PluginManager.loadPluginToHasp).
 */
public class TEPlugin implements ActionPlugin {
    public static final String PLUGIN_ID = "grif-te";
    public static final String VERSION = "1.0.0.0";
    /** the licence feature of the plugin */
    public static final int HASP_ID = 100;

    /**
     * Asks for a folder, then runs its command on the current document, undoable.
     */
    public static class TemplateAction extends GrifPluginAction {
        /**
         * Called on every run, so each run gets a new command built on the document open at that
         * time.
         */
        private final Function<Document, CmdGenTemplate> _cmdFactory;

        public TemplateAction(String actionKey, Function<Document, CmdGenTemplate> cmdFactory) {
            // The key is both the action's id and the resource key of its label.
            super(actionKey, ResRisk.getString(actionKey), null);
            _cmdFactory = cmdFactory;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setDialogTitle(ResRisk.getString("TE_CHOOSE_FOLDER"));
            // The dialog is parented on the event source when that is a component; cancelling or
            // closing the dialog ends the action.
            if (chooser.showOpenDialog(e.getSource() instanceof Component ? (Component) e.getSource() : null) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            Document doc = Appl.getAppl().getDocument();
            CmdGenTemplate cmd = _cmdFactory.apply(doc);
            cmd.setDstDirectory(chooser.getSelectedFile());
            // The command is run here first, then given to the document's undo list.
            cmd.firstdo();
            doc.addCommandUndo(cmd);
        }
    }

    /**
     * List.of makes a fixed, unmodifiable list, and getActions returns that same list.
     */
    private final List<GrifPluginAction> _actions = List.of(new TemplateAction("TE_TEMPLATE_3M", CmdCreateTemplate3M::new),
            new TemplateAction("TE_TEMPLATE_4M", CmdCreateTemplate4M::new), new TemplateAction("TE_UPDATE_DEBUTANISER", CmdUpdateDebutaniser::new));

    @Override
    public String getPluginID() {
        return PLUGIN_ID;
    }

    @Override
    public String getPluginName() {
        return ResRisk.getString("TE_PLUGIN_NAME");
    }

    @Override
    public String getPluginVersion() {
        return VERSION;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    /** The bow-tie program only. */
    @Override
    public boolean isCompatible(int year, String applID) {
        // The year is not checked.
        return GRIFModule.RISK.getID().equals(applID);
    }

    @Override
    public boolean isMandatory(String applID) {
        return false;
    }

    @Override
    public int getHaspID() {
        return HASP_ID;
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
        return _actions;
    }

    @Override
    public GrifPluginAction getAction(String id) {
        // Gives the first action whose key equals id, or null when none does.
        return _actions.stream().filter(a -> a.getActionKey().equals(id)).findFirst().orElse(null);
    }
}
