/*
 * Checks that the plain-text file wrapper writes a text file into a PDF and appends its page to an
 * existing PDF. A minimal LogFile points at a temporary file. The test renders it into an
 * in-memory iText document and extracts the page text to find the heading and lines. It then
 * appends a second wrapper's output after those pages and counts them.
 */
package Cvt.File.Wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Export.Pdf.PDFPrinterJob;
import Cvt.File.LogFile;
import Cvt.Logical.Logical;

import Util.IO.IndentWriter;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WrapperTxtTest {
    private static LogFile logFile(Path file) {
        // An anonymous LogFile with its abstract members stubbed: clone returns the same object
        // and XML writing does nothing; the Name and SrcPath properties point it at the file.
        LogFile log = new LogFile() {
            @Override public int getDataType() { return 0; }
            @Override public String getBaseName() { return "File"; }
            @Override public Logical clone() { return this; }
            @Override public void writeExternalXML(IndentWriter out) { }
        };
        log.setProperty("Name", "notes.txt");
        log.setProperty("SrcPath", file.toString());
        return log;
    }

    @Test
    void textFilePutIntoAPdf(@TempDir Path dir) throws Exception {
        Path txt = dir.resolve("notes.txt");
        // The blank middle line checks that an empty line does not stop the rest being written.
        Files.writeString(txt, "first line\n\nlast line\n");
        LogFile log = logFile(txt);
        PageFormat pf = new PageFormat();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The document is sized from a default PageFormat; iText needs the writer attached before
        // open and the document closed before its bytes are complete.
        Document pdf = PDFPrinterJob.createNewDocument(pf);
        PdfWriter writer = PdfWriter.getInstance(pdf, out);
        pdf.open();
        new WrapperTxt().exportPDF(writer, pdf, log);
        pdf.close();
        PdfReader read = new PdfReader(out.toByteArray());
        String page = new PdfTextExtractor(read).getTextFromPage(1);
        assertTrue(page.contains("File notes.txt") && page.contains("first line") && page.contains("last line"), page);

        // appended after the pages of a PDF
        ByteArrayOutputStream appended = new ByteArrayOutputStream();
        // Appended for a file path that does not exist; exactly one page must be added, and its
        // heading still reads "File notes.txt" because the Name property is unchanged.
        new WrapperTxt().appendToPDF(out.toByteArray(), appended, pf, logFile(dir.resolve("missing.txt")));
        PdfReader both = new PdfReader(appended.toByteArray());
        assertEquals(read.getNumberOfPages() + 1, both.getNumberOfPages());
        assertTrue(new PdfTextExtractor(both).getTextFromPage(both.getNumberOfPages()).contains("File notes.txt"));
    }
}
