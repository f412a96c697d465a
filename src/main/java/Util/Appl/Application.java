package Util.Appl;

import Util.Appl.Option.OptionsToolsInterface;

import java.awt.Frame;

/**
 * Base of every GRIF program: the current application, its frame, options, language and ID.
 */
public abstract class Application {
    /**
     * A single current application, shared statically. It is null until setAppl is called.
     */
    private static Application _appl;

    public static Application getApplication() {
        return _appl;
    }

    /**
     * Replaces the current application for every caller of getApplication.
     */
    public static void setAppl(Application appl) {
        _appl = appl;
    }

    public abstract OptionsToolsInterface getApplOptions();

    public abstract OptionsToolsInterface getDocOptions();

    public abstract OptionsToolsInterface getOptionsTools(int type);

    public abstract Frame getFrame();

    /**
     * @return the name of the folder of the program in the user's home
     */
    public abstract String getUserHomeDir();

    /**
     * @return the path of the java.util.logging configuration read by Loggeur.loadConfig
     */
    public abstract String getLogPropertiesPath();

    /**
     * @return 0 for French, 1 for English
     */
    public abstract int getLanguage();

    public abstract String getID();
}
