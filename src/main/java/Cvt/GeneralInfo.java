/*
 * Holds a document's name, author, comment and image list, with empty texts by default. It writes
 * them as one info element whose attributes carry the texts and whose children are the images.
 */
package Cvt;

import Cvt.Images.DocImage;
import Cvt.Images.DocImagesList;

import Util.IO.IndentWriter;
import Util.Xml.XMLEscape;

import java.io.IOException;

/**
 * The header of a document: its name, author, comment and images (the preview of a template...).
 */
public class GeneralInfo {
    public static final String XML = "info";

    private String _name = "";
    private String _author = "";
    private String _comment = "";
    private final DocImagesList _images = new DocImagesList();

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getAuthor() {
        return _author;
    }

    public void setAuthor(String author) {
        _author = author;
    }

    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        _comment = comment;
    }

    public DocImagesList getImages() {
        return _images;
    }

    /** Writes the header and its images, read back by XMLDocumentHandler. */
    public void writeExternalXML(IndentWriter out) throws IOException {
        // The texts are escaped because they sit inside double-quoted attributes, where a quote or
        // markup character would otherwise break the XML.
        out.write("<" + XML + " name=\"" + XMLEscape.toXML(_name) + "\" author=\"" + XMLEscape.toXML(_author) + "\" comment=\"" + XMLEscape.toXML(_comment) + "\">");
        // The indent is raised for the image children and lowered by the same amount before the
        // closing tag, so the writer's indent returns to where it started.
        out.addIndent(1);
        for (DocImage img : _images) {
            img.writeXML(out);
        }
        out.addIndent(-1);
        out.write("\n</" + XML + ">\n");
    }
}
