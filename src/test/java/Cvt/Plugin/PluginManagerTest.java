package Cvt.Plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Plugin.Plugins.GRIFPlugin;
import Cvt.Plugin.Res.ResIconPlugin;
import Cvt.Plugin.Res.ResPlugin;
import Cvt.TestAppl;
import Cvt.TestDocument;
import Cvt.Util.File.GrifDirectories;

import Util.Logging.GRIFMessages;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

class PluginManagerTest {

    /** A plugin of the tests; the licence feature it needs is its ID's number (-1: none). */
    public abstract static class TestPlugin implements GRIFPlugin {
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

    @Test
    void pluginsOfThePluginsFolderLoadedUnlessTheLicenceRefuses() throws Exception {
        new TestAppl(new TestDocument());
        File dir = new File(GrifDirectories.getModuleHomeForUser(GrifDirectories.GRIF_PLUGINS_DIR), "Test");
        dir.mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "test.jar")))) {
            jar.putNextEntry(new ZipEntry("META-INF/services/" + GRIFPlugin.class.getName()));
            jar.write((LicencedPlugin.class.getName() + "\n" + FreePlugin.class.getName() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        GRIFMessages msgs = new GRIFMessages();
        PluginManager mng = PluginManager.getInstance();
        mng.loadPlugins(msgs);

        assertEquals(PluginStatus.ERROR, mng.getStatus("Test7"));
        assertNull(mng.getPlugin("Test7"));
        assertTrue(msgs.getMessages().contains("Hasp login refused for haspID: 7"), msgs.getMessages());
        assertSame(FreePlugin.class, mng.getPlugin("Test-1").getClass());
    }
}
