package Util.Swing.Table.Renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the GRIF tables: rows on alternate backgrounds; subclasses choose the text,
 * the tooltip and the look of a cell.
 */
public class CvtTableCellRenderer extends DefaultTableCellRenderer {
    /** Background of the even rows. */
    public static final Color GRAYLINE = new Color(240, 240, 240);

    public CvtTableCellRenderer() {
    }

    /**
     * @return the background of a row that is not selected
     */
    public static Color getBackground(int row) {
        // Row 0 is gray, row 1 white, and so on. The row is the view row, so the stripes stay in
        // place after sorting.
        return row % 2 == 0 ? GRAYLINE : Color.WHITE;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // super sets the colours, font, border and the value's text; it comes first because the
        // steps below override text and look.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setText(getText(table, value, isSelected, hasFocus, row, column));
        setToolTipText(getToolTipText(table, value, isSelected, hasFocus, row, column));
        // Last, so a subclass can change any look set above.
        setPersonalisedComponent(table, this, value, isSelected, hasFocus, row, column);
        return this;
    }

    /**
     * @return the text of the cell: the value's text, empty for null
     */
    protected String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return value == null ? "" : value.toString();
    }

    /**
     * @return the tooltip of the cell, null for none
     */
    protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return null;
    }

    /**
     * Sets the look of the cell's component: here the background of its row when not selected.
     */
    protected void setPersonalisedComponent(JTable table, Component comp, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (!isSelected) {
            // A selected cell keeps the selection background super set.
            comp.setBackground(getBackground(row));
        }
    }

    /**
     * @return the text of the cell when the table is exported as text
     */
    public String getTextExportTxt(JTable table, Object value, int row, int column) {
        // The exported text is the shown one, as for a cell neither selected nor focused.
        return getText(table, value, false, false, row, column);
    }

    /**
     * @return the value of the cell when the table is exported to a sheet
     */
    public Object getTextExportXls(JTable table, Object value, int row, int column) {
        // The sheet gets the same text unless a subclass returns another value.
        return getTextExportTxt(table, value, row, column);
    }
}
