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

    /**
     * @return the text of the value of the cell, as it is typed (copy)
     */
    default String convertModelObjectToString(Object value, int modelRow, int modelCol) {
        // null stays null rather than becoming "null"; other values give their toString.
        return value == null ? null : value.toString();
    }
}
