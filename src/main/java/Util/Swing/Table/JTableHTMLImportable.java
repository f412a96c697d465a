package Util.Swing.Table;

import Util.Exception.GrifException;

/**
 * A table that turns the text pasted in a cell into its value.
 */
public interface JTableHTMLImportable {
    /**
     * Positions are view indexes; a text that is not a value of the cell may throw GrifException.
     */
    Object convertFromString(String value, int viewRow, int viewCol) throws GrifException;
}
