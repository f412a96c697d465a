package Cvt.Images;

import java.util.ArrayList;

/**
 * The images of a document, each with its ID.
 */
public class DocImagesList extends ArrayList<DocImage> {
    private static final long serialVersionUID = 1L;

    /**
     * Adds the image with its ID; an image of the list with the same ID is replaced.
     */
    public void addImageKeepingID(DocImage img) {
        // At most one image per ID is kept, and the new one goes at the end of the list.
        removeIf(i -> i.getId() == img.getId());
        add(img);
    }

    /**
     * @return the image made from the file of this name, null when none
     */
    public DocImage getWithName(String name) {
        // When several images come from the same file name, the first one in the list wins.
        return stream().filter(i -> name.equals(i.getLastFile())).findFirst().orElse(null);
    }
}
