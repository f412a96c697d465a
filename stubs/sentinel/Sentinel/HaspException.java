package Sentinel;

/**
 * Stand-in: the refusal of the licence key (see CvtHasp).
 */
public class HaspException extends Exception {
    public HaspException(String message) {
        super(message);
    }
}
