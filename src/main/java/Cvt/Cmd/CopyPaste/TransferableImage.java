/*
 * Wraps a BufferedImage for the system clipboard, offered under the image flavor only and handed
 * back as the same object given to the constructor.
 */
package Cvt.Cmd.CopyPaste;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

/**
 * An image for the system clipboard.
 */
public class TransferableImage implements Transferable {
    private final BufferedImage _img;

    public TransferableImage(BufferedImage img) {
        _img = img;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { DataFlavor.imageFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            // Any other flavor, text included, is refused as the Transferable contract requires.
            throw new UnsupportedFlavorException(flavor);
        }
        return _img;
    }
}
