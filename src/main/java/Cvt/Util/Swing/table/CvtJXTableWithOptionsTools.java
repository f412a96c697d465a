package Cvt.Util.Swing.table;

import Util.Appl.Option.OptionsToolsInterface;

/**
 * A table that keeps its settings in options, under a property key of its own.
 */
public interface CvtJXTableWithOptionsTools {
    /**
     * @return true when the options and the key are set
     */
    boolean optionsDefined();

    OptionsToolsInterface getOptions();

    /**
     * This key names the entry in the options that stores this table's settings.
     */
    String getKeyPropertyString();

    void setKeyPropertyString(String prop);
}
