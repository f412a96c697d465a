package Cvt.File.Wrapper;

import Cvt.File.LogFile;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Puts a file attached to a document into a PDF, as its type allows.
 */
public abstract class WrapperFile {
    /**
     * Writes the PDF given with the file added after its pages.
     */
    public abstract void appendToPDF(byte[] input, OutputStream out, PageFormat pf, LogFile log) throws DocumentException, IOException;

    /**
     * Adds the file to the PDF being written.
     */
    public abstract void exportPDF(PdfWriter writer, com.lowagie.text.Document pdfDoc, LogFile log) throws DocumentException;
}
