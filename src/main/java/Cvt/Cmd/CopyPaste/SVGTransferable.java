/*
 * Turns an SVG drawing into text for the system clipboard. The constructor streams the whole
 * SVGGraphics2D into a string at once, and the transfer methods offer only the plain string
 * flavor, returning that same string.
 */
package Cvt.Cmd.CopyPaste;

import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.StringWriter;

import org.apache.batik.svggen.SVGGraphics2D;

/**
 * An SVG drawing for the system clipboard, as text.
 */
public class SVGTransferable implements Transferable {
    private final String _svg;

    /**
     * @param g2D the SVG graphics the drawing was made in (an SVGGraphics2D)
     */
    public SVGTransferable(Graphics2D g2D) {
        StringWriter out = new StringWriter();
        try {
            ((SVGGraphics2D) g2D).stream(out, true);
        } catch (IOException e) {
            // stream declares IOException; it is wrapped unchecked so the constructor declares
            // none.
            throw new IllegalStateException(e);
        }
        // Later painting on g2D no longer changes what the clipboard gets.
        _svg = out.toString();
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { DataFlavor.stringFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.stringFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return _svg;
    }
}
