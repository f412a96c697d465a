package Bool.SRS;

import Bool.Doc.BDoc;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;
import Cvt.Plugin.PluginManager;
import Cvt.Plugin.Plugins.LogicalDefinePlugin;

import Util.Logging.GRIFMessages;

import java.util.List;

/**
 * A safety requirement specification (type 55).
 */
public class LogSRS extends LogicalWithBuilder {
    public static final int TYPE = 55;
    /** the requirement, given by a plugin (LogicalDefinePlugin) */
    public static final String REQUIREMENT_PLUGIN_VALUE = "requirementPluginValue";

    public LogSRS() {
        super(TYPE, BDoc.DM_TYPE);
    }

    @Override
    public Logical clone() {
        LogSRS log = new LogSRS();
        log.copy(this);
        return log;
    }

    /**
     * @return the command that reads the requirement again through the plugin defining it, empty
     *         when the requirement is not defined
     */
    public Command updateFromPlugin(GRIFMessages msgs) {
        // This returns an empty CmdArray rather than null, so callers can always run the result.
        CmdArray cmds = new CmdArray(getDoc());
        Object value = getProperty(REQUIREMENT_PLUGIN_VALUE);
        List<LogicalDefinePlugin> plugins = PluginManager.getInstance().getPluginDefines(TYPE, REQUIREMENT_PLUGIN_VALUE);
        // Nothing is added when no requirement value is set or no plugin defines it. Otherwise the
        // first plugin defining it builds the command.
        if (value != null && plugins != null) {
            cmds.add(plugins.get(0).getDefineActionCmd(this, REQUIREMENT_PLUGIN_VALUE, value));
        }
        return cmds;
    }
}
