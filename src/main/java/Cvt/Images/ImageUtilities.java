package Cvt.Images;

import Util.Logging.Loggeur;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;

/**
 * The images of the documents are kept as Base64 texts (of a picture file, or of an SVG): these
 * helpers encode, decode and draw them.
 */
public class ImageUtilities {
    private ImageUtilities() {
    }

    /**
     * @return the bytes of the Base64 text (line breaks allowed), null when it is not Base64
     */
    public static byte[] decodeBase64Image(String encoded) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
            // A null text gives null rather than an exception.
            return encoded == null ? null : Base64.getMimeDecoder().decode(encoded);
        } catch (IllegalArgumentException e) {
            // Malformed Base64, such as bad padding, also gives null.
            return null;
        }
    }

    /**
     * @return the image drawn on the background colour in a new picture of that size; the image
     *         may still be loading (a scaled instance): it is waited for
     */
    public static BufferedImage toBufferedImage(Image img, Color bg, int width, int height) {
        // ImageIcon waits until the image is fully loaded, so a scaled instance is not drawn
        // half-made.
        Image loaded = new ImageIcon(img).getImage();
        // ARGB keeps the alpha of a transparent background colour.
        BufferedImage ret = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = ret.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, width, height);
        // The image is drawn at its own size from the top left corner. Whatever lies outside width
        // x height is cut off, and the uncovered area keeps bg.
        g.drawImage(loaded, 0, 0, null);
        g.dispose();
        return ret;
    }

    /**
     * @return the SVG drawn in a picture of that size, null when it can't be drawn
     */
    public static Image toBufferedImage(org.w3c.dom.Document svg, double width, double height) {
        // The array is a holder: writeImage, in the anonymous class, puts the picture there, since
        // a local variable can't be assigned from inside it.
        BufferedImage[] ret = new BufferedImage[1];
        ImageTranscoder t = new ImageTranscoder() {
            @Override
            public BufferedImage createImage(int w, int h) {
                return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            }

            @Override
            public void writeImage(BufferedImage img, TranscoderOutput output) {
                ret[0] = img;
            }
        };
        // These hint keys accept only Float values, hence the casts.
        t.addTranscodingHint(ImageTranscoder.KEY_WIDTH, (float) width);
        t.addTranscodingHint(ImageTranscoder.KEY_HEIGHT, (float) height);
        try {
            // No output is needed: writeImage keeps the picture instead of writing it.
            t.transcode(new TranscoderInput(svg), null);
        } catch (TranscoderException e) {
            // On failure ret[0] stays null, and that null is what the caller gets.
            Loggeur.log(e);
        }
        return ret[0];
    }

    /**
     * @return the picture as the Base64 text of a PNG
     */
    public static String encodeBufferedImage(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // PNG keeps the alpha channel of the picture.
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            // Writing to memory is not expected to fail, so an IOException here is turned into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * @return the drawing of the page as the Base64 text of an SVG document, null when it can't be
     *         made
     */
    public static String toSVG64(Cvt.Graphic.DrawablePage drawable) {
        try {
            // The SVG text is turned into UTF-8 bytes before being encoded.
            return Base64.getEncoder().encodeToString(drawable.toSVG().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            Loggeur.log(e);
            return null;
        }
    }

    /**
     * @return the SVG document of the Base64 text, null when it is not one
     */
    public static org.w3c.dom.Document fromSVG64(String encoded) {
        byte[] data = decodeBase64Image(encoded);
        if (data == null) {
            return null;
        }
        try {
            // The URI only serves as a base for relative references; the content comes from the
            // bytes.
            return new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName()).createDocument("file:image.svg", new ByteArrayInputStream(data));
        } catch (IOException e) {
            Loggeur.log(e);
            return null;
        }
    }

    /**
     * Writes the bytes of the Base64 text in the file.
     */
    public static void writeImageFile(String encoded, File file) throws IOException {
        // A null or non-Base64 text gives null bytes, and Files.write then throws
        // NullPointerException.
        Files.write(file.toPath(), decodeBase64Image(encoded));
    }

    /**
     * @return the Base64 text of the file, null when it can't be read
     */
    public static String encodeImageFile(String path) {
        try {
            // The whole file is read into memory. The text has no line breaks, which
            // decodeBase64Image reads as well.
            return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            Loggeur.log(e);
            return null;
        }
    }
}
