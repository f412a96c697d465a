package Util.Swing.textComponent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * What a text field offers to complete the word typed: its completion list, and the texts of the
 * items by class.
 */
public interface TextCompletionProvider {
    /** Gives the text an item of a class is offered as. */
    interface IntelliHintsHandler {
        /**
         * The text the item is offered as.
         */
        String getText(Object item);
    }

    /**
     * @return the items offered, null for none
     */
    default Collection<Object> getCompletionList() {
        // null, not an empty collection, means nothing to offer; callers must test for it.
        return null;
    }

    /**
     * @return the handlers of the classes of items shown otherwise than by their text
     */
    Map<Class, IntelliHintsHandler> getMapIntelliHints();

    /**
     * @return a map of the handlers: none here, the items are shown by their text
     */
    default Map<Class, IntelliHintsHandler> createMapIntelliHints() {
        // A new mutable map at each call, so an implementation can add its handlers to it.
        return new HashMap<>();
    }
}
