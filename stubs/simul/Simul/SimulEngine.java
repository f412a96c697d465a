package Simul;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the simulation engine of the Petri nets (an outside program that can't be had
 * here): it takes the saved net and the options of the run, and refuses to run them.
 */
public class SimulEngine {
    private SimulEngine() {
    }

    /**
     * @param net the net, saved as the program writes it
     * @param options the options of the Simulation menu, by key
     * @throws IOException always: no engine is installed
     */
    public static void run(File net, Map<String, Boolean> options) throws IOException {
        throw new IOException("No simulation engine is installed (stand-in): " + net.getName() + " was not simulated.");
    }
}
