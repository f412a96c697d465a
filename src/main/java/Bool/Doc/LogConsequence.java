package Bool.Doc;

import Cvt.Logical.Logical;

import Util.Bean.CvtPair;

import java.util.ArrayList;
import java.util.List;

/**
 * A consequence (type 44): its formula on the failure modes (the engine's syntax: | & ! and
 * parentheses), and its place in its risk matrix, "Matrix", at its severity with its frequency
 * ("Severity", "Frequency": numbers or expressions on the parameters).
 */
public class LogConsequence extends BLogical {
    public static final int TYPE = 44;
    /** separates the matrix, the consequence and the kind in the names of the engine's parameters */
    private static final String SEP = "#";

    public LogConsequence() {
        super(TYPE);
    }

    /**
     * @return the name of the consequence for the engine
     */
    public String getVariableName() {
        return (String) getProperty("Name");
    }

    /**
     * @return for its matrix, the names of the engine's parameters of its frequency and of its
     *         severity; none when it is in no matrix
     */
    public List<CvtPair<String, String>> getEngineTargets() {
        List<CvtPair<String, String>> targets = new ArrayList<>();
        String matrix = (String) getProperty("Matrix");
        if (matrix != null && !matrix.isBlank()) {
            String prefix = matrix + SEP + getVariableName() + SEP;
            targets.add(new CvtPair<>(prefix + "freq", prefix + "risk"));
        }
        return targets;
    }

    /**
     * @return the name of the matrix (its engine name) of a parameter named by getEngineTargets
     */
    public static String getMatrixExportName(String freqName) {
        return freqName.substring(0, freqName.indexOf(SEP));
    }

    @Override
    public Logical clone() {
        LogConsequence log = new LogConsequence();
        log.copy(this);
        return log;
    }
}
