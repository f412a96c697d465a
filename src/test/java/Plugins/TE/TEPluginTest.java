/*
 * Loads the plugins under a DAppl in which the TE plugin's licence login is refused. The plugin
 * must stay listed with ERROR status. The refusal message must reach the load messages and the
 * plugin manager panel, and the plugin must add no submenu to the actions menu. A plugins ini that
 * disables the plugin then turns its status into DISABLED on reload.
 */
package Plugins.TE;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Plugin.PluginActionUtils;
import Cvt.Plugin.PluginManager;
import Cvt.Plugin.PluginStatus;
import Cvt.Plugin.Box.PluginManagerPanel;
import Cvt.Util.File.GrifDirectories;

import Risk.DAppl;

import Util.Appl.Application;
import Util.Logging.GRIFMessages;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class TEPluginTest {

    @Test
    void refusedByTheLicenceStandInThenDisabledByPluginsIni() throws Exception {
        Application.setAppl(new DAppl());
        // No TE attributes are enabled in this setup either.
        assertFalse(TEAttributes.withTEAttributes());
        PluginManager mng = PluginManager.getInstance();
        GRIFMessages msgs = new GRIFMessages();
        mng.loadPlugins(msgs);

        assertEquals(PluginStatus.ERROR, mng.getStatus(TEPlugin.PLUGIN_ID));
        // The plugin is still listed despite the error, so the panel can show it.
        assertTrue(mng.getPlugins().stream().anyMatch(p -> p instanceof TEPlugin));
        assertTrue(msgs.getMessages().contains("Hasp login refused for haspID: " + TEPlugin.HASP_ID), msgs.getMessages());
        // the plugin manager shows the warning under its list
        PluginManagerPanel panel = new PluginManagerPanel();
        panel.doCreate();
        // The warning area is the view of the scroll pane placed at BorderLayout SOUTH; this cast
        // chain breaks if the panel's layout changes.
        JTextArea warning = (JTextArea) ((JScrollPane) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getViewport().getView();
        assertTrue(warning.getText().contains("Hasp login refused for haspID: " + TEPlugin.HASP_ID));
        JMenu menu = new JMenu();
        PluginActionUtils.createActionsPluginsMenu(menu);
        // No submenu carries the plugin's name, so a plugin in error contributes no actions.
        assertTrue(Arrays.stream(menu.getMenuComponents()).noneMatch(c -> c instanceof JMenu && new TEPlugin().getPluginName().equals(((JMenu) c).getText())));

        // The ini lives in the user's Plugins module home and holds one line: the disable prefix,
        // the plugin ID and "=true".
        File ini = new File(GrifDirectories.getModuleHomeForUser("Plugins"), PluginManager.PLUGINS_INI_FILE_NAME);
        Files.writeString(ini.toPath(), PluginManager.PLUGINS_DISABLE_PREFIX + TEPlugin.PLUGIN_ID + "=true\n");
        // PluginManager is a shared instance, so the finally block re-enables the plugin and
        // deletes the ini to keep later loads unaffected.
        try {
            mng.loadPlugins(new GRIFMessages());
            assertEquals(PluginStatus.DISABLED, mng.getStatus(TEPlugin.PLUGIN_ID));
        } finally {
            mng.setPluginDisabledAtStart(TEPlugin.PLUGIN_ID, false);
            Files.delete(ini.toPath());
        }
    }
}
