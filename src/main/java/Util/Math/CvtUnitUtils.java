package Util.Math;

/**
 * Unit helpers.
 */
public class CvtUnitUtils {
    private CvtUnitUtils() {
    }

    /**
     * @return true when the current program computes with the units of its constants, so the
     *         dialogs show them; none of the module programs of this version does yet
     */
    public static boolean isApplCompatibleWithUnits() {
        // Always false, so callers never show units.
        return false;
    }
}
