package Util.Bean;

/**
 * An object that can be compared with another, shown to the user by a name.
 */
public interface CvtComparable {
    /**
     * The name shown to the user for this object.
     */
    String getUserUnderstandableName();
}
