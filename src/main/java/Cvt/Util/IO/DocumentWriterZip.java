package Cvt.Util.IO;

import Util.IO.IndentWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a document into a zip: its XML as one entry, written when the writer is closed, and the
 * files it refers to (images...) as other entries.
 */
public class DocumentWriterZip extends IndentWriter {
    private final ZipOutputStream _zip;
    private final StringWriter _xml;
    private final String _xmlEntry;
    private final Charset _charset;

    /**
     * @param xmlEntry the name of the entry of the XML
     */
    public DocumentWriterZip(OutputStream out, String xmlEntry, Charset charset) {
        // The XML is held in memory and only reaches the zip in close.
        this(new ZipOutputStream(out), new StringWriter(), xmlEntry, charset);
    }

    private DocumentWriterZip(ZipOutputStream zip, StringWriter xml, String xmlEntry, Charset charset) {
        // Everything written through this writer goes into the string buffer, not into the zip.
        super(xml);
        _zip = zip;
        _xml = xml;
        _xmlEntry = xmlEntry;
        _charset = charset;
    }

    /**
     * Adds the file as the entry of the path (its leading '/' is dropped).
     */
    public void addExternalFile(String zipPath, File file) throws IOException {
        _zip.putNextEntry(new ZipEntry(zipPath.startsWith("/") ? zipPath.substring(1) : zipPath));
        // Each file entry is written at once, so the XML entry comes after all of them. A name
        // already used makes putNextEntry throw ZipException.
        Files.copy(file.toPath(), _zip);
        _zip.closeEntry();
    }

    @Override
    public void close() throws IOException {
        _zip.putNextEntry(new ZipEntry(_xmlEntry));
        // The whole buffered XML is encoded with the charset given to the constructor.
        _zip.write(_xml.toString().getBytes(_charset));
        _zip.closeEntry();
        // Closing the zip also closes the output stream it wraps.
        _zip.close();
    }
}
