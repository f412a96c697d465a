package Computation;

import java.util.HashMap;
import java.util.Map;

/**
 * The computation engines by ID. Only the syntax of "arnica" is known here (EngineManager), until
 * a program registers the engine it runs (addEngine).
 */
public class ComputeManager {
    /**
     * Map.of is immutable, hence the HashMap copy that addEngine can change. "arnica" is present
     * before any registration.
     */
    private static final Map<String, EngineManager> _engines = new HashMap<>(Map.of("arnica", new EngineManager("arnica")));

    /** Registers the engine under its ID, in place of the one registered before. */
    public static void addEngine(EngineManager engine) {
        _engines.put(engine.getID(), engine);
    }

    /**
     * @return the engine of that ID, null when unknown
     */
    public static EngineManager getEngine(String id) {
        return _engines.get(id);
    }
}
