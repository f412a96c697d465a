package Util.Graphics;

/**
 * A graphics that marks where the drawing of an element starts and ends (an SVG group, for
 * instance).
 */
public interface IElementHandler {
    /**
     * Each startElement should be matched by an endElement for the same element.
     */
    void startElement(Object element);

    void endElement(Object element);
}
