package Util.Exception;

/**
 * A fault met while building the user interface (the menus of the plugins...).
 */
public class GrifUIException extends GrifException {
    /**
     * A fixed serialVersionUID keeps the serialized form compatible when the class changes.
     */
    private static final long serialVersionUID = 1L;

    public GrifUIException(String msg) {
        super(msg);
    }
}
