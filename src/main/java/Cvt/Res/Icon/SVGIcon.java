/*
 * Parses an SVG with Batik's SAX document factory and renders it once, in the constructor, to an
 * image of the requested size. Painting then draws that cached image, and the width and height
 * reported are the requested ones.
 */
package Cvt.Res.Icon;

import Cvt.Images.ImageUtilities;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;

/**
 * An icon drawn from an SVG resource at the given size.
 */
public class SVGIcon implements ResizableColoredIcon {
    private final Image _image;
    private final int _width;
    private final int _height;

    /**
     * @throws IOException when the resource is missing or is not an SVG
     */
    public SVGIcon(URL url, int width, int height) throws IOException {
        // The URL is passed as a URI string, and a missing resource or a parse failure comes out
        // of createDocument as an IOException.
        org.w3c.dom.Document svg = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName()).createDocument(url.toString());
        _image = ImageUtilities.toBufferedImage(svg, width, height);
        // A null image from the conversion also becomes an IOException, so no icon is built
        // without an image to draw.
        if (_image == null)
            throw new IOException("SVG not drawn: " + url);
        _width = width;
        _height = height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.drawImage(_image, x, y, null);
    }

    @Override
    public int getIconWidth() {
        return _width;
    }

    @Override
    public int getIconHeight() {
        return _height;
    }
}
