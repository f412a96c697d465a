package Plugins.XLSImporter;

import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import Util.File.FileChooserUtility;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads an XLSX file as its definition says. Values given before it runs: "json" (the definition:
 * "fields", each with its "code" and the "name" of its column), "write" (the name under which the
 * definition is kept in the plugin's user folder), "file" (the XLSX file, else the user chooses
 * it). Its outcome is the property "result": sheet name to rows, each row field code to cell text
 * ("" for an empty cell; the empty rows left out).
 */
public class XLSDefineFromJsonAction extends GrifPluginAction {
    public static final String ACTION_ID = "action-define-from-json";

    public XLSDefineFromJsonAction() {
        super(ACTION_ID, ResCvt.getString("XLS_IMPORTER_ACTION"), null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialogs open over the source when it is a component, else with no parent.
        Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
        File xlsx = (File) getValue("file");
        // A given file skips the chooser. The value stays on the action, so later runs reuse it.
        if (xlsx == null) {
            xlsx = FileChooserUtility.chooserOpenFile(parent, "xlsx", null);
        }
        // A cancelled chooser ends the action: nothing is written and no result is fired.
        if (xlsx == null) {
            return;
        }
        try {
            String json = (String) getValue("json");
            String write = (String) getValue("write");
            // The definition is written before the XLSX file is read, so it is kept even when the
            // read fails. An existing file of that name is replaced, in UTF-8.
            if (write != null) {
                Files.writeString(new File(GrifDirectories.getPluginUserDir(XLSImporterPlugin.PLUGIN_ID), write).toPath(), json,
                        StandardCharsets.UTF_8);
            }
            Map<String, List<Map<String, String>>> result = read(new ObjectMapper().readTree(json), xlsx);
            // The old value is null, so listeners are told on every run, even when the result is
            // the same.
            firePropertyChange("result", null, result);
        } catch (Exception ex) {
            // Any failure is logged and shown, and no result is fired.
            Loggeur.log(ex);
            CvtOptionPane.showErrorDialog(parent, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + " : " + ex.getMessage());
        }
    }

    /**
     * @return the rows of each sheet; the columns are found by the names of the fields in the first
     *         row (case ignored), those of no field are left out
     */
    static Map<String, List<Map<String, String>>> read(JsonNode definition, File xlsx) throws Exception {
        Map<String, String> codeByName = new HashMap<>();
        for (JsonNode field : definition.get("fields")) {
            String code = field.get("code").textValue();
            JsonNode name = field.get("name");
            // Names are matched in lower case, and a field with no "name" is matched by its code.
            // For two fields with the same name, the last one wins.
            codeByName.put((name == null ? code : name.textValue()).toLowerCase(), code);
        }
        DataFormatter formatter = new DataFormatter();
        Map<String, List<Map<String, String>>> result = new LinkedHashMap<>();
        // Opened read-only with no password; closing the workbook releases the file.
        try (Workbook wb = WorkbookFactory.create(xlsx, null, true)) {
            for (Sheet sheet : wb) {
                List<Map<String, String>> rows = new ArrayList<>();
                // Column index to field code, taken from the first row of this sheet only.
                Map<Integer, String> codes = new HashMap<>();
                for (Row row : sheet) {
                    Map<String, String> values = new LinkedHashMap<>();
                    boolean empty = true;
                    // Every mapped column starts as "", so each kept row has all the mapped codes.
                    // For example, with fields "a" and "b", a row with only b filled as "2" gives
                    // {a: "", b: "2"}.
                    for (String code : codes.values()) {
                        values.put(code, "");
                    }
                    for (Cell cell : row) {
                        // DataFormatter gives the cell's text as it is displayed, with its number
                        // format applied. The text is trimmed, so a cell of spaces counts as
                        // empty.
                        String txt = formatter.formatCellValue(cell).trim();
                        // The first row is the first row the sheet has, not necessarily index 0.
                        // It only fills the map and is never kept, since empty stays true.
                        if (row.getRowNum() == sheet.getFirstRowNum()) {
                            String code = codeByName.get(txt.toLowerCase());
                            if (code != null) {
                                codes.put(cell.getColumnIndex(), code);
                            }
                        } else if (codes.containsKey(cell.getColumnIndex()) && !txt.isEmpty()) {
                            values.put(codes.get(cell.getColumnIndex()), txt);
                            empty = false;
                        }
                    }
                    // Rows with no text in any mapped column are left out.
                    if (!empty) {
                        rows.add(values);
                    }
                }
                // Every sheet is listed, in workbook order, even one with no row.
                result.put(sheet.getSheetName(), rows);
            }
        }
        return result;
    }
}
