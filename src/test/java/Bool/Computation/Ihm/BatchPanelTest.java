/*
 * Tests the import of batch cases into BatchPanel from an XLSX workbook whose sheets have the
 * columns Type, Name, Property and Value; the tests expect one case per sheet, with the rows as
 * model modifiers. The helpers start the program for the document, load the plugins and build the
 * panel. They then write the sheets to a temporary file and give it to the importer plugin's
 * action. Finally they run the panel's import action on the event thread while a watcher thread
 * closes the message box it shows and captures its text.
 */
package Bool.Computation.Ihm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.Riskmatrix.AlbiziaEngineManagerRiskMatrixTest;
import Bool.Doc.BDoc;
import Bool.Doc.BLogFailureMode;

import Computation.Case.DefaultCaseAnalysis;
import Computation.Ihm.CAParamsTableModel;

import Cvt.Plugin.PluginManager;
import Cvt.Plugin.Plugins.ActionPlugin;
import Cvt.TestAppl;

import Util.Logging.GRIFMessages;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BatchPanelTest {

    /**
     * Closes the next message box shown, and gives its message. The box is to be shown on the event
     * thread, as a button does: a modal box shown from another thread and closed at once may never return.
     */
    static CompletableFuture<String> closeNextMessageBox() {
        // Completed with the text of the first option-pane dialog found; the polling loop ends
        // once it is done.
        CompletableFuture<String> msg = new CompletableFuture<>();
        // Scans every open window every 50 ms for a showing JDialog whose first content component
        // is a JOptionPane.
        Thread t = new Thread(() -> {
            while (!msg.isDone()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        msg.complete(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
                        // The dialog is disposed on the event thread, where Swing components are
                        // handled.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread, so a box that never shows does not keep the JVM running after the
        // tests.
        t.setDaemon(true);
        t.start();
        return msg;
    }

    private static void sheet(XSSFWorkbook wb, String name, String[]... rows) {
        Sheet sheet = wb.createSheet(name);
        // Row 0 is the header and the given rows follow it, so each row is expected to hold four
        // cells.
        String[][] all = new String[rows.length + 1][];
        all[0] = new String[] { "Type", "Name", "Property", "Value" };
        System.arraycopy(rows, 0, all, 1, rows.length);
        for (int y = 0; y < all.length; y++) {
            for (int x = 0; x < 4; x++) {
                sheet.createRow(y);
            }
            for (int x = 0; x < 4; x++) {
                sheet.getRow(y).createCell(x).setCellValue(all[y][x]);
            }
        }
    }

    /** The batch panel of the document, its program started and its plugins loaded. */
    private static BatchPanel panel(BDoc doc) throws Exception {
        // The application object for the document is created before the plugins are loaded and the
        // panel is built.
        new TestAppl(doc);
        PluginManager.getInstance().loadPlugins(new GRIFMessages());
        BatchPanel panel = new BatchPanel(doc);
        panel.copyToCtrl();
        return panel;
    }

    /**
     * Writes the sheets into an XLSX file and imports it into the panel, as its button does.
     *
     * @return the message shown
     */
    private static String importSheets(BatchPanel panel, Path tmp, Consumer<XSSFWorkbook> sheets) throws Exception {
        File xlsx = tmp.resolve("batch.xlsx").toFile();
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
            sheets.accept(wb);
            wb.write(out);
        }
        ((ActionPlugin) PluginManager.getInstance().getPlugin("grif-importer-xls")).getAction("action-define-from-json").putValue("file", xlsx);
        // The watcher starts before the action, because the action blocks on its modal box until
        // the watcher closes it.
        CompletableFuture<String> told = closeNextMessageBox();
        // invokeAndWait runs the import on the event thread, as a button would, and returns only
        // after the box is closed.
        SwingUtilities.invokeAndWait(() -> panel.getImportAction().actionPerformed(new ActionEvent(panel, 0, null)));
        return told.get();
    }

    @Test
    void twoSheetsGiveTwoCasesComputedWithTheirChanges(@TempDir Path tmp) throws Exception {
        BDoc doc = AlbiziaEngineManagerRiskMatrixTest.riskDoc();
        BatchPanel panel = panel(doc);
        // Sheet A changes FM1's law. Sheet B sets FM2's behavior and a colour on FM1; the message
        // must name colour, and B ends with a single modifier.
        String told = importSheets(panel, tmp, wb -> {
            sheet(wb, "A", new String[] { "fm", "FM1", "law", "6(2e-5;0;4380)" });
            sheet(wb, "B", new String[] { "fm", "FM2", "behavior", "true" }, new String[] { "fm", "FM1", "colour", "red" });
        });

        assertTrue(told.contains("colour"), told);
        assertEquals(2, panel.getCases().size());
        BDDDefaultCaseAnalysis a = (BDDDefaultCaseAnalysis) panel.getCases().get(0);
        assertEquals("A", a.getDisplayedName());
        assertEquals(1, panel.getCases().get(1).getParams().getModelModifiers().getModifiers().size());

        // Computing case A works on its own document: the computed FM1 carries sheet A's law,
        // while the original document keeps the law that riskDoc gave FM1.
        panel.compute(a);
        BLogFailureMode fm1 = (BLogFailureMode) a.getComputedDoc().getLogicalManager().findByName(BLogFailureMode.TYPE, "FM1");
        assertEquals("6(2e-5;0;4380)", fm1.getLaw().toString());
        assertEquals("6(1e-5;0;8760)", ((BLogFailureMode) doc.getLogicalManager().findByName(BLogFailureMode.TYPE, "FM1")).getLaw().toString());
        assertTrue(a.getLastComputing() != null && !a.getCAResults().isEmpty());
        // The parameters table is built for case A; its last row, column 1, must show the law set
        // by sheet A.
        CAParamsTableModel params = ((DefaultCaseAnalysis) a).getCAParamsTableModel();
        params.setCaseAnalysis(a);
        params.buildModel();
        assertEquals("6(2e-5;0;4380)", params.getValueAt(params.getRowCount() - 1, 1));
    }

    @Test
    void sheetWithoutTypeColumnReportedAndOtherSheetsImported(@TempDir Path tmp) throws Exception {
        BatchPanel panel = panel(AlbiziaEngineManagerRiskMatrixTest.riskDoc());
        String told = importSheets(panel, tmp, wb -> {
            sheet(wb, "A", new String[] { "fm", "FM1", "law", "6(2e-5;0;4380)" });
            // Renaming the header cell of column 0 leaves sheet A without a Type column.
            wb.getSheet("A").getRow(0).getCell(0).setCellValue("Kind");
            sheet(wb, "B", new String[] { "fm", "FM2", "behavior", "true" });
        });

        // the row of A without a type is told; B gives its case
        assertTrue(told.contains(Cvt.Res.ResCvt.msgFormat("IMPORT_BATCH_INVALID_TYPE", "A", null)), told);
        // Both sheets still give a case: A with no modifier and B with its one.
        assertEquals(2, panel.getCases().size());
        assertEquals(0, panel.getCases().get(0).getParams().getModelModifiers().getModifiers().size());
        assertEquals(1, panel.getCases().get(1).getParams().getModelModifiers().getModifiers().size());
    }
}
