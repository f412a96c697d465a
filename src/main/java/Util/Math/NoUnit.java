package Util.Math;

/**
 * The unit of the values that have none.
 */
public class NoUnit implements CvtUnit {
    public static final CvtUnit NO_UNIT = new NoUnit();

    /**
     * Private, so NO_UNIT is the only instance and can be compared with ==.
     */
    private NoUnit() {
    }
}
