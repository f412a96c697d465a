/*
 * Tests the SIL program through its table models, menus, dialogs and the launcher. Table edits
 * must go through the document's undo, show a dialog for a name already taken, and feed the Data >
 * Check report. Dialogs are answered by `LauncherTestSupport.answerDialogs`, or by Swing Timers
 * that find the shown window. The global application is set only around the calls that need it and
 * cleared afterwards.
 */
package SIL;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Doc.ComputeBehavior;
import Bool.Tables.ModelTableSysComp;

import Cvt.Appl;
import Cvt.Att.Attribut;
import Cvt.Att.Box.BoxEditAttValues;
import Cvt.Att.Cmd.CmdEditAttValues;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.Util.File.GrifDirectories;

import QuabeVan.LauncherTestSupport;
import QuabeVan.Utils.QuabeVanUtils;

import SIL.Doc.SDoc;
import SIL.Doc.SDocAction;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentSensor;
import SIL.Doc.SLogDefineFactory;
import SIL.Doc.SLogFailureMode;
import SIL.Doc.SLogSIF;
import SIL.Doc.SLogSys;
import SIL.Tables.SModelTableComponentWithDelegate;
import SIL.Tables.SModelTableFailureModeWithDelegate;
import SIL.Tables.SModelTableSIF;
import SIL.Tables.SPanelEditLog;

import Util.Appl.Application;
import Util.Bean.CvtLong;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SApplTest {
    /**
     * Finds a column by its shown header, which comes from the resource strings, and throws with
     * the name when none matches.
     */
    private static int column(ModelTableLogAbstract model, String name) {
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (model.getColumnName(c).equals(name)) {
                return c;
            }
        }
        throw new IllegalArgumentException(name);
    }

    @BeforeAll
    static void registerTypes() {
        if (LogTypeDefineFactory.getDefineFactory(SDoc.DM_TYPE) == null) {
            new SLogDefineFactory();
        }
    }

    @Test
    void tablesEditTheDocumentWithUndo() throws Exception {
        SAppl appl = new SAppl();
        appl.newDocument();
        SDoc doc = (SDoc) appl.getDocument();
        DataManager mng = doc.getLogicalManager();
        SLogComponent sensor = new SLogComponentSensor();
        sensor.setProperty("ID", new CvtLong(1));
        sensor.setProperty("Name", "PT1");
        mng.add(sensor);
        SLogFailureMode fm = new SLogFailureMode();
        fm.setProperty("ID", new CvtLong(1));
        mng.add(fm);

        ModelTableLogAbstract comps = new SModelTableComponentWithDelegate(appl);
        comps.init();
        int dc = column(comps, Cvt.Res.ResCvt.getString("DLG_SIF_DC_D"));
        javax.swing.JMenuBar bar = doc.getDocAction().createMenuBar();
        // The undo entry is taken as the first item of the menu named MENU_EDIT.
        javax.swing.JMenuItem undo = java.util.stream.IntStream.range(0, bar.getMenuCount()).mapToObj(bar::getMenu)
                .filter(m -> "MENU_EDIT".equals(m.getName())).findFirst().get().getItem(0);
        assertFalse(undo.isEnabled());
        // Editing a cell through the table model enables Undo, and one undo brings the DC cell
        // back to "0".
        comps.setValueAt("150", 0, dc);
        assertEquals("150", comps.getValueAt(0, dc));
        assertTrue(undo.isEnabled(), "Edit > Undo follows the edits of the tables");
        doc.selectedUndo();
        assertEquals("0", comps.getValueAt(0, dc));
        // an unknown name taken as a new constant: one undo takes back the cell and the constant
        Application.setAppl(appl);
        LauncherTestSupport.answerDialogs(() -> comps.setValueAt("k", 0, dc));
        Application.setAppl(null);
        assertEquals("k", comps.getValueAt(0, dc));
        doc.selectedUndo();
        assertEquals("0", comps.getValueAt(0, dc));
        // After the undo, no parameter named k is left in type 101.
        assertNull(mng.findByName(101, "k"));

        ModelTableLogAbstract modes = new SModelTableFailureModeWithDelegate(appl);
        modes.init();
        // Setting the component cell attaches the mode to the sensor by name; three edits follow
        // and then three undos, the last of which takes the mode off the sensor.
        modes.setValueAt("PT1", 0, column(modes, Cvt.Res.ResCvt.getString("GLOBAL_COMPONENT")));
        assertSame(sensor, fm.getSLogComponent());
        modes.setValueAt(ComputeBehavior.TRUE, 0, column(modes, Cvt.Res.ResCvt.getString("DLG_BEHAVIOR")));
        // The law text typed in the cell comes back unchanged from `getLaw().toString()`.
        modes.setValueAt("6(1e-6;0;4380)", 0, column(modes, Cvt.Res.ResCvt.getString("GLOBAL_LAW")));
        assertEquals("6(1e-6;0;4380)", fm.getLaw().toString());
        assertEquals(ComputeBehavior.TRUE, fm.getProperty("Behavior"));
        doc.selectedUndo();
        doc.selectedUndo();
        doc.selectedUndo();
        assertFalse(sensor.getLogicals().contains(fm));

        for (int i = 1; i <= 2; i++) {
            SLogSIF sif = new SLogSIF();
            sif.setProperty("ID", new CvtLong(i));
            sif.setProperty("Name", "SIF" + i);
            mng.add(sif);
        }
        ModelTableLogAbstract sifs = new SModelTableSIF(appl);
        sifs.init();
        // Row 1's name is SIF2; renaming it to the taken SIF1 shows one dialog and keeps SIF2.
        assertEquals(1, LauncherTestSupport.answerDialogs(() -> sifs.setValueAt("SIF1", 1, 1)).size());
        assertEquals("SIF2", sifs.getValueAt(1, 1));
        SLogSys sys = new SLogSys();
        sys.setProperty("ID", new CvtLong(1));
        sys.setProperty("Name", "SYS1");
        mng.add(sys);
        ModelTableLogAbstract systems = new ModelTableSysComp(appl);
        systems.init();
        // a system's name is taken by any data, here the sensor
        assertEquals(1, LauncherTestSupport.answerDialogs(() -> systems.setValueAt("PT1", 0, 1)).size());
        assertEquals("SYS1", systems.getValueAt(0, 1));

        // Data > Check lists the faults
        comps.setValueAt("150", 0, dc);
        Application.setAppl(appl);
        List<String> msgs = LauncherTestSupport.answerDialogs(() -> ((SDocAction) doc.getDocAction()).check());
        Application.setAppl(null);
        assertTrue(msgs.get(0).contains("PT1") && msgs.get(0).contains("150"), msgs.toString());
    }

    @Test
    void noPageEntriesAndAnAddCancelledDoesNothing() throws Exception {
        SAppl appl = new SAppl();
        appl.newDocument();
        // without a page: no export, copy, delete, attribute values of the selection
        javax.swing.JMenuBar bar = appl.getDocument().getDocAction().createMenuBar();
        // Gathers the components of every menu and requires that none is a visible item for
        // export, copy, delete or attribute values.
        assertTrue(java.util.stream.IntStream.range(0, bar.getMenuCount()).mapToObj(bar::getMenu).flatMap(m -> List.of(m.getMenuComponents()).stream())
                .noneMatch(c -> c.isVisible() && c instanceof JMenuItem && ((JMenuItem) c).getActionCommand().matches("MENU_FILE_EXPORT_.*|MENU_EDIT_COPY|MENU_EDIT_DELETE|MENU_DATA_ATT_VALUES")));

        // A panel for type 500, the components, with its controls built so its Add button can be
        // found by tooltip.
        SPanelEditLog panel = new SPanelEditLog(appl, 500);
        panel.doCreate();
        List<String> logged = new java.util.ArrayList<>();
        // The filter records each message sent to the GRIF logger, and because `add` returns true
        // it returns false, so nothing is actually published.
        Logger.getLogger("GRIF").setFilter(r -> !logged.add(r.getMessage()));
        try {
            // the box of the kind is closed without a choice
            LauncherTestSupport.answerDialogs(() -> LauncherTestSupport.find(panel, JButton.class, b -> ResCvt.getString("GLOBAL_ADD").equals(b.getToolTipText())).doClick());
        } finally {
            // The filter is removed on every path so later logging is not swallowed.
            Logger.getLogger("GRIF").setFilter(null);
        }
        // Closing the kind box without a choice must log nothing and add no component.
        assertEquals(List.of(), logged);
        assertTrue(appl.getDocument().getLogicalManager().collect(500).isEmpty());
    }

    @Test
    void anAttributeSetOnTwoModes() throws Exception {
        SDoc doc = new SDoc();
        Attribut att = new Attribut();
        att.setProperty("Name", "Level");
        att.setProperty("LinkedTypes", new NumberListOption<>(List.of(53)));
        doc.getLogicalManager().add(att);
        List<Logical> modes = List.of(new SLogFailureMode(), new SLogFailureMode());
        modes.forEach(doc.getLogicalManager()::add);

        // the user reads the attribute's name in the dialog of the values, types the value and takes it
        String[] shown = new String[1];
        // Every 100 ms the timer looks for the shown values dialog. It reads the rendered name in
        // cell (0,0), types SIL3 in column 1 and presses the default button, as a user would.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof BoxEditAttValues && w.isShowing()) {
                    JTable table = LauncherTestSupport.find((BoxEditAttValues) w, JTable.class, t -> true);
                    shown[0] = ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getText();
                    table.setValueAt("SIL3", 0, 1);
                    ((BoxEditAttValues) w).getRootPane().getDefaultButton().doClick();
                }
            }
        });
        timer.start();
        try {
            // `firstdo` shows the modal dialog, so it runs on the event thread while the timer
            // answers it.
            SwingUtilities.invokeAndWait(() -> new CmdEditAttValues(doc, modes).firstdo());
        } finally {
            timer.stop();
        }
        assertEquals("Level", shown[0]);
        // The single dialog sets the value on both selected modes.
        assertEquals("SIL3", modes.get(0).getAttValueStr(att));
        assertEquals("SIL3", modes.get(1).getAttValueStr(att));
    }

    @Test
    void withoutTheLauncherSettingsTheProgramIsFrench() throws Exception {
        // With no user ini and an English system locale, the language read is still French, so the
        // default does not follow the locale.
        new File(GrifDirectories.getModuleHomeForUser("GRIF-Launcher"), "GRIF-Launcher.ini").delete();
        Locale system = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            Method read = Appl.class.getDeclaredMethod("readLauncherLanguage");
            read.setAccessible(true);
            assertEquals(Appl.FRENCH_LANGUAGE, read.invoke(new SAppl()));
        } finally {
            // The system locale is restored for later tests.
            Locale.setDefault(system);
        }
    }

    @Test
    void theLauncherStartsTheProgramOfASapply(@TempDir Path dir) throws Exception {
        File file = dir.resolve("study.sapply").toFile();
        new SDoc().doSave(file, false, false);
        // A saved .sapply file starts a process, and if it is still running after 4 seconds the
        // program did not exit during startup. It is then killed.
        Process p = QuabeVanUtils.openFile(null, file);
        assertNotNull(p);
        try {
            assertFalse(p.waitFor(4, TimeUnit.SECONDS), "the program stopped");
        } finally {
            p.destroy();
        }
    }
}
