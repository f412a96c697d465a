package Util.Time;

/**
 * The computation times option, as the time selection panels write it.
 */
public class ComputationTimeUtil {
    private ComputationTimeUtil() {
    }

    /**
     * @return "from a to b step c", read back by position
     */
    public static String createFromToStepOpt(String from, String to, String step) {
        // Each part is trimmed: " 0", "10 " and "2" give "from 0 to 10 step 2".
        return "from " + from.trim() + " to " + to.trim() + " step " + step.trim();
    }
}
