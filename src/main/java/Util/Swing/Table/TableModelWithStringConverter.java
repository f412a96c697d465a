package Util.Swing.Table;

import Util.Exception.GrifException;

/**
 * A table model that turns the text typed or pasted in a cell into its value.
 */
public interface TableModelWithStringConverter {
    /**
     * @param expected the class of the column
     * @throws GrifException when the text is not a value of the cell
     */
    Object convertStringToModelObject(String value, Class expected, int modelRow, int modelCol) throws GrifException;
}
