package Cvt.Plugin.Plugins;

import Cvt.Cmd.Command;
import Cvt.Logical.Logical;
import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.Plugin.Actions.GrifPluginDefineAction;
import Cvt.Plugin.Props.PluginLogPropsValue;
import Cvt.Plugin.Res.ResIconPlugin;
import Cvt.Plugin.Table.PluginLogPropsValueEditPanel;
import Cvt.TableLog.PanelEditLog;

import Util.Exception.GrifException;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

/**
 * A plugin defining properties of logicals, with no licence, no tool bar action and no icons of
 * its own: its define action does the command of getDefineActionCmd, undoable.
 */
public abstract class LogicalDefinePluginAdapater implements LogicalDefinePlugin {

    @Override
    public boolean isMandatory(String applID) {
        // Never mandatory, so the user can always disable it.
        return false;
    }

    /** No licence is needed. */
    @Override
    public int getHaspID() {
        return -1;
    }

    @Override
    public void loadConfigAndInit() throws GrifException {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void exit() {
    }

    @Override
    public ResIconPlugin getIconResources() {
        // No icons: getIcon supplies the one for its actions.
        return null;
    }

    @Override
    public List<GrifPluginAction> getTableToolBarActions(PanelEditLog panel) {
        // No tool bar actions; the empty list cannot be modified.
        return List.of();
    }

    @Override
    public GrifPluginDefineAction getDefineAction(Logical log, String key) {
        // The action key is the plugin ID, a dot, then the property key: "P" and "Color" give
        // "P.Color".
        return new GrifPluginDefineAction(getPluginID() + "." + key, getPluginName(), getIcon()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The command is built on each run, so it acts on the logical as it is then.
                Command cmd = getDefineActionCmd(log, key);
                cmd.firstdo();
                // A command with no effect stays out of the undo history, so an undo never steps
                // over nothing.
                if (!cmd.noEffect()) {
                    log.getDoc().addCommandUndo(cmd);
                }
            }
        };
    }

    /**
     * @return the property keys it defines, by data type
     */
    protected abstract Map<Integer, String[][]> getLogPropDefines();

    /**
     * @return the value a property it defines has before it is defined
     */
    public abstract PluginLogPropsValue getPluginLogPropsDefaultValueStatic(int dataType);

    /**
     * @return the panel editing its values, null for none
     */
    public abstract PluginLogPropsValueEditPanel getPanelEditLogPropsValue();

    /**
     * @return the key of its hidden data, null for none
     */
    public abstract String getSecretUUID();
}
