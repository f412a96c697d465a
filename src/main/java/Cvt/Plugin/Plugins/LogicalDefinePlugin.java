package Cvt.Plugin.Plugins;

import Cvt.Cmd.Command;
import Cvt.Logical.Logical;
import Cvt.Plugin.Actions.GrifPluginDefineAction;

/**
 * A plugin that defines the value of properties of logicals.
 */
public interface LogicalDefinePlugin extends LogicalActionPlugin {
    /**
     * @return the key of the property holding the plugin chosen to define propKey of the data type
     */
    static String getLogPropKeyPluginChoice(int dataType, String propKey) {
        // Data type 3 and propKey "Color" give "PluginChoice.3.Color".
        return "PluginChoice." + dataType + "." + propKey;
    }

    /**
     * @return groups of property keys it defines (the first of each group names it), null for none
     */
    String[][] getLogPropDefines(int dataType);

    /**
     * @return the action defining key of log, may be null
     */
    GrifPluginDefineAction getDefineAction(Logical log, String key);

    /**
     * Returns a command that is not yet done: the caller runs firstdo, as the adapter's action
     * does.
     */
    Command getDefineActionCmd(Logical log, String key);

    /**
     * Same as the above, but the command sets the property to nVal.
     */
    Command getDefineActionCmd(Logical log, String key, Object nVal);
}
