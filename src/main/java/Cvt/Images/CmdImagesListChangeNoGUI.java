/*
 * Replaces the document's image list with a given one as an undoable command: firstdo saves the
 * current images, then redo and undo swap the list's contents between the new and saved ones.
 */
package Cvt.Images;

import Cvt.Cmd.Command;
import Cvt.Document;

/**
 * Gives the document another list of images (icon, preview...), without asking the user.
 */
public class CmdImagesListChangeNoGUI extends Command {
    private final DocImagesList _newImages;
    private final DocImagesList _oldImages = new DocImagesList();

    public CmdImagesListChangeNoGUI(Document doc, DocImagesList images) {
        super(doc);
        _newImages = images;
    }

    @Override
    public void firstdo() {
        // The images are copied into a list of their own, since redo clears the document's list
        // right after.
        _oldImages.addAll(_doc.getGenInfo().getImages());
        redo();
    }

    @Override
    public void undo() {
        _doc.getGenInfo().getImages().clear();
        _doc.getGenInfo().getImages().addAll(_oldImages);
    }

    @Override
    public void redo() {
        _doc.getGenInfo().getImages().clear();
        _doc.getGenInfo().getImages().addAll(_newImages);
    }
}
