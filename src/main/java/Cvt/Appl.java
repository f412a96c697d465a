package Cvt;

import Util.Appl.ApplWithDocHelp;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the module programs (Petri, SIL, Risk...): the current application with its current
 * document and mode, and the resource bundles the shared resources are looked up in.
 */
public abstract class Appl extends ApplWithDocHelp {
    /** The modes of a module program: editing the document, or running it (simulation...). */
    public enum Mode {
        CREATE, RUN;

        public boolean isCreateMode() {
            return this == CREATE;
        }
    }

    /** the bundles of icons of the program, looked up in this order (Cvt.Res.ResIcon) */
    protected static List<String> _resourceIconsBundles = new ArrayList<>();
    /** the bundles of fonts of the program, looked up in this order (Cvt.Res.ResFont) */
    protected static ArrayList<String> _resourceFontBundles = new ArrayList<>();

    protected Document _doc;
    protected Mode _currentMode = Mode.CREATE;

    /**
     * @return the running module program, null when the running program is none (the launcher)
     */
    public static Appl getAppl() {
        return getApplication() instanceof Appl ? (Appl) getApplication() : null;
    }

    public static List<String> getResourceIconsBundles() {
        return _resourceIconsBundles;
    }

    public static ArrayList<String> getResourceFontBundles() {
        return _resourceFontBundles;
    }

    /**
     * @return the current document, null when none is open
     */
    public Document getDocument() {
        return _doc;
    }

    public Mode getCurrentMode() {
        return _currentMode;
    }

    /**
     * @return the window that has the focus (a dialog over the frame...), else the frame
     */
    public Window getCurrentWindowFocusOwner() {
        Window win = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        return win != null ? win : getFrame();
    }
}
