package Sentinel;

/**
 * Stand-in for the licence key (a hardware dongle and its driver, which can't be had here): no key
 * is ever present, so every login is refused and the version is never the full one.
 */
public class CvtHasp {
    /** The editions of the licence. */
    public enum GRIFVersion {
        DEMO
    }

    private static final CvtHasp INSTANCE = new CvtHasp();

    public static CvtHasp getInstance() {
        return INSTANCE;
    }

    /**
     * @return false: without a key the version is not the full one
     */
    public boolean isVersionFullTotal() {
        return false;
    }

    /**
     * @throws HaspException always: no licence key is present
     */
    public void login(Object owner, int haspID) throws HaspException {
        throw new HaspException("No licence key found (feature " + haspID + ").");
    }
}
