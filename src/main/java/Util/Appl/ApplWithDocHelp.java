package Util.Appl;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * An application that carries an HTML documentation and a support address.
 */
public abstract class ApplWithDocHelp extends Application {
    public static final String SUPPORT_EMAIL = "support@product-site.example";

    /**
     * Opens the documentation at the given anchor.
     */
    public abstract void displayHelp(Component parent, String helpID, ActionEvent e);

    /**
     * The constant is the default address; a subclass can override this to give another.
     */
    public String getSupportEmail() {
        return SUPPORT_EMAIL;
    }
}
