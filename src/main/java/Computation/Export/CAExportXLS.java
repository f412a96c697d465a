/*
 * Exports a case's results to an XLSX workbook, one sheet per result in list order, one row per
 * point. Each value of a point goes to its own cell, with numbers as numeric cells and anything
 * else as text. The whole workbook is built in memory and written to the file once at the end.
 */
package Computation.Export;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes results chosen (CAExportPanel) to an XLSX file: a sheet a result, named after its target
 * and type, a row a point with its values.
 */
public class CAExportXLS {
    private CAExportXLS() {
    }

    public static void write(CaseAnalysis ca, List<? extends CAResult> results, File file) throws IOException {
        try (Workbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            for (CAResult<?> r : results) {
                // The count prefix keeps sheet names apart: the third result, for target T1, gets
                // "3 T1 " plus its compute type. The POI helper then replaces characters a sheet
                // name may not hold and cuts the name to the allowed length.
                String name = WorkbookUtil.createSafeSheetName(wb.getNumberOfSheets() + 1 + " " + r.getTarget() + " " + r.getComputeType());
                Sheet sheet = wb.createSheet(name);
                int y = 0;
                for (Object pt : r) {
                    Row row = sheet.createRow(y++);
                    // Each element of a result is taken to be a CAPoint; the values are read with
                    // the case's parameters.
                    CAPoint p = (CAPoint) pt;
                    for (int i = 0; i < p.getNbValues(); i++) {
                        Object v = p.getValue(i, ca.getParams());
                        if (v instanceof Number) {
                            row.createCell(i).setCellValue(((Number) v).doubleValue());
                        } else {
                            row.createCell(i).setCellValue(String.valueOf(v));
                        }
                    }
                }
            }
            // The try block closes both the workbook and the stream, even when writing fails.
            wb.write(out);
        }
    }
}
