package Computation;

import java.util.Map;

/**
 * The computation engines by ID. Only the syntax of "arnica" is known here (EngineManager).
 */
public class ComputeManager {
    private static final Map<String, EngineManager> _engines = Map.of("arnica", new EngineManager("arnica"));

    /**
     * @return the engine of that ID, null when unknown
     */
    public static EngineManager getEngine(String id) {
        return _engines.get(id);
    }
}
