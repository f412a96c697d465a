package Computation;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * The context of one computation: the document computed. Engines subclass it to tell which logical
 * an engine name stands for.
 */
public class EngineComputeHelper {
    protected final Document _doc;

    public EngineComputeHelper(Document doc) {
        _doc = doc;
    }

    public Document getDoc() {
        return _doc;
    }

    /**
     * @return the logical of the document the engine names engineId, null when it is none (an engine
     *         variable of its own)
     */
    public Logical findLogical(String engineId) {
        // This base context knows no names, so every target is an engine variable (data type 100)
        // unless a subclass overrides this.
        return null;
    }
}
