/*
 * Checks the document image: writing it as XML and reading it back equal, storing its picture as
 * its own zip entry, resizing it, replacing the picture, and keeping an SVG's encoded data when a
 * copy is resized.
 */
package Cvt.Images;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.IO.DocumentWriterZip;

import Util.IO.IndentWriter;
import Util.Xml.CvtXMLDefaultHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

class DocImageTest {
    /**
     * Builds a solid w by h ARGB picture of one colour and returns it encoded by ImageUtilities;
     * the tests rely on its colour and size.
     */
    private static String png(Color c, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return ImageUtilities.encodeBufferedImage(img);
    }

    /**
     * A base64-encoded SVG declared 40 by 30 with a red rectangle.
     */
    private static final String SVG = Base64.getEncoder().encodeToString(
            "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"30\"><rect width=\"40\" height=\"30\" fill=\"red\"/></svg>".getBytes(StandardCharsets.UTF_8));

    /** the attributes and text of the image element of the XML */
    private static Map<String, Object> readElement(String xml) throws Exception {
        // startEntity does nothing and endEntity merges each closed element's attributes into one
        // map, so an attribute name repeated on a later element would overwrite the earlier one.
        Map<String, Object> read = new HashMap<>();
        new CvtXMLDefaultHandler() {
            @Override
            protected void startEntity(String name, Map attribMap) {
            }

            @Override
            protected void endEntity(String name, Map attribMap) {
                read.putAll(attribMap);
            }
        }.process(new StringReader(xml), false);
        return read;
    }

    @Test
    void imageWrittenAsXmlIsReadBackEqual() throws Exception {
        // The description contains < and > to test escaping on the round trip, and the ID 1L << 33
        // lies beyond int range, so it must survive as a long.
        DocImage img = new DocImage("logo.png", "logo <1>", png(Color.BLUE, 120, 90));
        img.setId(1L << 33);
        StringWriter sw = new StringWriter();
        img.writeXML(new IndentWriter(sw));

        DocImage read = new DocImage();
        read.readXML(readElement(sw.toString()), new XMLHelperReader());
        assertEquals(img, read);
        assertEquals(1L << 33, read.getId());
        assertEquals(120, read.getFullImageIcon().getIconWidth());

        // in a zip, the picture is an entry of its own
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip writer in try-with-resources finishes its entries before the bytes are
        // read back.
        try (DocumentWriterZip zip = new DocumentWriterZip(bytes, "doc.xml", StandardCharsets.UTF_8)) {
            img.writeXML(zip);
        }
        ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        // The first entry must be the picture, named by the image URI without its leading slash
        // and holding exactly the image data; the document XML follows.
        assertEquals(DocImage.getURI(img).substring(1), in.getNextEntry().getName());
        assertTrue(java.util.Arrays.equals(img.getImageData(), in.readAllBytes()));
        assertEquals("doc.xml", in.getNextEntry().getName());
    }

    @Test
    void resizedImageShowsTheNewPicture() {
        DocImage img = new DocImage("a.png", "a", png(Color.BLUE, 40, 20));
        // Resizes the 40 by 20 picture to 10 by 5, with white given as the third argument.
        img.resizeImage(10, 5, Color.WHITE);
        assertEquals(10, img.getFullImageIcon().getIconWidth());
        assertEquals(5, img.getFullImage().getHeight(null));
    }

    @Test
    void newPictureScaledAfterTheOld() {
        DocImage img = new DocImage("a.png", "a", png(Color.BLUE, 8, 8));
        // The 8 by 8 picture is scaled to 4 by 4 and pixel (1,1) is sampled; after new data is
        // set, the same call must show green, so a scaled image kept from the old picture cannot
        // be returned.
        assertEquals(Color.BLUE.getRGB(), img.getBufferedImage(null, 4, 4).getRGB(1, 1));
        img.setImageData(png(Color.GREEN, 8, 8));
        assertEquals(Color.GREEN.getRGB(), img.getBufferedImage(null, 4, 4).getRGB(1, 1));
    }

    @Test
    void svgImageKeptByResizingItsCopy() {
        DocImage img = new DocImage("a.svg", "a", SVG);
        // The SVG, declared 40 wide, is expected to show at a width of 200.
        assertEquals(200, img.getFullImageIcon().getIconWidth());
        DocImage copy = img.clone();
        // Resizing the clone with two arguments must leave the encoded SVG unchanged.
        copy.resizeImage(20, 15);
        assertEquals(SVG, copy.getEncodedImage());
    }
}
