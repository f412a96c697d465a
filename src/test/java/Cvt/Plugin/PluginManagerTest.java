/*
 * Checks plugin loading from the user's plugins folder. Each test writes a jar whose service file
 * names test plugin classes, then has the shared plugin manager load them. The cases are a plugin
 * refused by its licence feature, an action plugin with no actions that must stay out of the
 * Plugins menu, and an icon bundle reached through a plugin class loader. Each test first makes a
 * new TestAppl over a new TestDocument the running program.
 */
package Cvt.Plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.Plugin.Plugins.ActionPlugin;
import Cvt.Plugin.Plugins.GRIFPlugin;
import Cvt.Plugin.Res.ResIconPlugin;
import Cvt.Plugin.Res.ResPlugin;
import Cvt.TestAppl;
import Cvt.Res.ResIcon;
import Cvt.TestDocument;
import Cvt.Util.File.GrifDirectories;

import Util.Logging.GRIFMessages;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class PluginManagerTest {

    /** A plugin of the tests; the licence feature it needs is its ID's number (-1: none). */
    public abstract static class TestPlugin implements GRIFPlugin {
        /**
         * The licence feature number, also used to form the ID: LicencedPlugin is Test7 and
         * FreePlugin is Test-1.
         */
        private final int _haspID;

        TestPlugin(int haspID) {
            _haspID = haspID;
        }

        public String getPluginID() { return "Test" + _haspID; }
        public String getPluginName() { return getPluginID(); }
        public String getPluginVersion() { return "1"; }
        public Icon getIcon() { return null; }
        public boolean isCompatible(int year, String applID) { return year == 2024; }
        public boolean isMandatory(String applID) { return false; }
        public int getHaspID() { return _haspID; }
        public void loadConfigAndInit() { }
        public void refreshUI() { }
        public void exit() { }
        public ResPlugin getResources() { return null; }
        public ResIconPlugin getIconResources() { return null; }
    }

    public static class LicencedPlugin extends TestPlugin {
        public LicencedPlugin() { super(7); }
    }

    public static class FreePlugin extends TestPlugin {
        public FreePlugin() { super(-1); }
    }

    /** An action plugin without actions (getActions gives null). */
    public static class NoActionPlugin extends TestPlugin implements ActionPlugin {
        public NoActionPlugin() { super(-1); }
        /**
         * A fixed ID, so its status can be looked up and reset without depending on the feature
         * number.
         */
        @Override public String getPluginID() { return "TestNoAction"; }
        /**
         * Returns null rather than an empty collection, the case the second test covers.
         */
        public Collection<GrifPluginAction> getActions() { return null; }
        public GrifPluginAction getAction(String id) { return null; }
    }

    /**
     * Writes a jar into a named subfolder of the user's plugins folder. The jar holds only a
     * META-INF/services file for GRIFPlugin that names one class per line. The classes themselves
     * are not copied, so they must be loadable from the test class path.
     */
    private static File writePluginJar(String dirName, Class<?>... plugins) throws Exception {
        File dir = new File(GrifDirectories.getModuleHomeForUser(GrifDirectories.GRIF_PLUGINS_DIR), dirName);
        // mkdirs returns false when the folder already exists; its result is ignored.
        dir.mkdirs();
        File file = new File(dir, "test.jar");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
            jar.putNextEntry(new ZipEntry("META-INF/services/" + GRIFPlugin.class.getName()));
            for (Class<?> plugin : plugins) {
                jar.write((plugin.getName() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    @Test
    void pluginsOfThePluginsFolderLoadedUnlessTheLicenceRefuses() throws Exception {
        new TestAppl(new TestDocument());
        // LicencedPlugin needs feature 7, which the licence check refuses here.
        writePluginJar("Test", LicencedPlugin.class, FreePlugin.class);
        GRIFMessages msgs = new GRIFMessages();
        PluginManager mng = PluginManager.getInstance();
        mng.loadPlugins(msgs);

        // The refused plugin gets ERROR status, is not returned, and its refusal is written to the
        // messages.
        assertEquals(PluginStatus.ERROR, mng.getStatus("Test7"));
        assertNull(mng.getPlugin("Test7"));
        assertTrue(msgs.getMessages().contains("Hasp login refused for haspID: 7"), msgs.getMessages());
        // The free plugin needs no feature and loads, as an instance of the class named in the
        // service file.
        assertSame(FreePlugin.class, mng.getPlugin("Test-1").getClass());
    }

    /** A loaded action plugin without actions leaves the Plugins menu and the tool bar without its entries. */
    @Test
    void actionPluginWithoutActionsAddsNothing() throws Exception {
        new TestAppl(new TestDocument());
        File jar = writePluginJar("TestNoAction", NoActionPlugin.class);
        PluginManager mng = PluginManager.getInstance();
        try {
            mng.loadPlugins(new GRIFMessages());
            // The plugin is LOADED even though it has no actions.
            assertEquals(PluginStatus.LOADED, mng.getStatus("TestNoAction"));
            JMenu menu = new JMenu();
            // The size counts the actions added, and the menu gains no submenu titled with the
            // plugin's ID.
            int inMenu = PluginActionUtils.createActionsPluginsMenu(menu).size();
            assertTrue(Arrays.stream(menu.getMenuComponents()).noneMatch(c -> c instanceof JMenu && "TestNoAction".equals(((JMenu) c).getText())));
            // the same actions as in the menu, but the plugin manager
            JComponent bar = new JToolBar();
            // inMenu - 1 holds only if the action-less plugin added nothing to either the menu or
            // the bar.
            assertEquals(inMenu - 1, PluginActionUtils.createActionsPluginsMenu(bar).size());
        } finally {
            // The plugin is disabled and its jar deleted so later loads in the same run do not
            // pick it up; its folder stays.
            mng.setStatus("TestNoAction", PluginStatus.DISABLED);
            jar.delete();
        }
    }

    /** An icon of a bundle a plugin adds with its class loader is found through that loader. */
    @Test
    void iconOfABundleAddedWithAPluginClassLoaderFound() throws Exception {
        new TestAppl(new TestDocument());
        // The bundle and the icon go in a folder of their own, which becomes the whole URL path of
        // the loader below.
        File dir = new File(GrifDirectories.getModuleHomeForUser(GrifDirectories.GRIF_PLUGINS_DIR), "TestIcons");
        new File(dir, "testicons").mkdirs();
        Files.writeString(new File(dir, "TestIconRes.properties").toPath(), "TEST_PLUGIN_ICON=testicons/icon.png\n");
        // The icon's content is a single byte, since only its location is checked.
        Files.write(new File(dir, "testicons/icon.png").toPath(), new byte[] { 1 });
        // With a null parent, the loader delegates only to the bootstrap loader, so the bundle is
        // reachable only through this folder.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, null)) {
            // updateLocale is called before and again in finally, so the test starts from, and
            // leaves, the icon bundles that updateLocale sets.
            ResIcon.updateLocale();
            ResIcon.addBundles(List.of("TestIconRes"), loader);
            URL url = ResIcon.getURLIcon("TEST_PLUGIN_ICON");
            assertNotNull(url);
            // The URL resolves inside the loader's folder, at the path the bundle gives.
            assertTrue(url.getPath().endsWith("testicons/icon.png"), url.toString());
        } finally {
            ResIcon.updateLocale();
        }
    }
}
