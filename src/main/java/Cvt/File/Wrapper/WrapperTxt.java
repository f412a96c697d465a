/*
 * Renders a log file as PDF text. getContent builds the paragraphs: a 12-point title with a line
 * separator, then one 11-point paragraph per line of the file. exportPDF adds them straight to an
 * open Document. appendToPDF instead queues them in a ColumnText and stamps them onto new pages
 * inserted after the last page of an existing PDF.
 */
package Cvt.File.Wrapper;

import Cvt.Export.Pdf.CellStyleProvider;
import Cvt.Export.Pdf.PDFPrinterJob;
import Cvt.File.LogFile;
import Cvt.Res.ResFontPDF;

import Util.Logging.Loggeur;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import java.awt.print.PageFormat;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WrapperTxt
  extends WrapperFile
{
  /**
   * Ajoute le document à un PDF existant
   */
  @Override
  public final void appendToPDF(byte[] input, OutputStream outputStream, PageFormat pageFormat, LogFile log) throws DocumentException, IOException
  {
    // The stamper writes the whole existing PDF to outputStream, and the new pages are inserted
    // after its pages.
    PdfReader reader = new PdfReader(input);
    PdfStamper stamper = new PdfStamper(reader, outputStream);
    try
    {
      // This Document is used only for its page size and margins, which set the size of each
      // inserted page and its text column.
      Document bounds = PDFPrinterJob.createNewDocument(pageFormat);
      Rectangle r = bounds.getPageSize();
      // Starting from the current page count makes the first insertPage land just after the last
      // page; e.g. a 3-page input gets new pages 4, 5, … .
      int pageNumber = reader.getNumberOfPages();
      ColumnText ct = new ColumnText(null);
      // All paragraphs are queued before layout, so each go() call continues from wherever the
      // previous page stopped.
      appendToPDF(ct, bounds, log);
      // A do-while loop always inserts at least one page, even when the column holds only the
      // title.
      do
      {
        pageNumber++;
        stamper.insertPage(pageNumber, r);
        ct.setCanvas(stamper.getOverContent(pageNumber));
        // The column rectangle is set again for each page because go() uses up the current one;
        // without it the next go() would have no space to write into.
        ct.setSimpleColumn(bounds.left(), bounds.bottom(), bounds.right(), bounds.top());
      }
      while(ColumnText.hasMoreText(ct.go()));
    }
    finally
    {
      // The finally block closes the reader, the stamper and the stream even if layout throws.
      reader.close();
      stamper.close();
      outputStream.flush();
      outputStream.close();
    }
  }

  private List<Paragraph> getContent(LogFile log)
  {
    List<Paragraph> content = new ArrayList<>();
    Phrase title = new Phrase(log.getUserUnderstandableName(), new Font(CellStyleProvider.FONT_DEFAULT, 12f, Font.NORMAL));
    LineSeparator sep = new LineSeparator();
    sep.setOffset(-5);
    Paragraph titleParagraph = new Paragraph();
    titleParagraph.add(title);
    titleParagraph.add(sep);
    titleParagraph.add(Chunk.NEWLINE);
    content.add(titleParagraph);
    BaseFont defaultFont = ResFontPDF.getFontPDF(true);
    Font myfont = new Font(defaultFont, 11.0F, Font.NORMAL);
    File file = log.getFile();
    // If the file is missing, the list holds only the title paragraph.
    if(file.exists())
    {
      try(BufferedReader br = new BufferedReader(new FileReader(file)))
      {
        String strLine;
        // readLine strips line terminators, so "\n" is added back and each source line becomes its
        // own paragraph.
        while((strLine = br.readLine()) != null)
        {
          Paragraph para = new Paragraph(strLine + "\n", myfont);
          content.add(para);
        }
      }
      catch(Exception e)
      {
        // Read errors are logged, not rethrown, so the result keeps the title and any lines read
        // before the failure.
        Loggeur.log(e);
      }
    }
    return content;
  }

  protected void appendToPDF(ColumnText ct, Document document, LogFile log) throws DocumentException, IOException
  {
    // Elements are only queued here; no layout happens until the caller runs go() on the column.
    List<Paragraph> content = getContent(log);
    for(Paragraph para : content)
    {
      ct.addElement(para);
    }
  }


  /**
   * Export direct dans le PDF.
   */
  @Override
  public void exportPDF(PdfWriter writer, Document pdfDoc, LogFile log) throws DocumentException
  {
    List<Paragraph> content = getContent(log);
    for(Paragraph para : content)
    {
      pdfDoc.add(para);
    }
    // A new page is started after the content, so whatever is exported next begins on a fresh
    // page.
    pdfDoc.newPage();
  }
}
