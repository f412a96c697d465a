/*
 * Column of a colour property. The renderer draws no text and paints the cell background with the
 * colour. The editor converts both ways between the CvtColor held by the logical and the
 * java.awt.Color the combo editor works with. Reading values and building the change command stay
 * as in ModelTableLogProp.
 */
package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

import Util.Bean.CvtColor;
import Util.Swing.Table.Editor.ColorComboTableCellEditor;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The column of a property holding a colour (CvtColor), shown as the cell's background and chosen
 * in the colour chooser.
 */
public class ModelTableLogPropCvtColor extends ModelTableLogProp {
    public ModelTableLogPropCvtColor(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return CvtColor.class;
    }

    @Override
    public TableCellRenderer getColumnCellRenderer(int col) {
        return new CvtTableCellRenderer() {
            @Override
            protected String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Empty text, so only the background shows the value.
                return "";
            }

            @Override
            protected void setPersonalisedComponent(JTable table, Component comp, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.setPersonalisedComponent(table, comp, value, isSelected, hasFocus, row, column);
                // A null value, such as a logical without the property, keeps the background the
                // superclass set.
                if (value != null)
                    comp.setBackground(((CvtColor) value).getColor());
            }
        };
    }

    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        return new ColorComboTableCellEditor() {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                // The combo is given the AWT colour unwrapped from the CvtColor, or null when the
                // cell is empty.
                return super.getTableCellEditorComponent(table, value == null ? null : ((CvtColor) value).getColor(), isSelected, row, column);
            }

            @Override
            public Object getCellEditorValue() {
                Object color = super.getCellEditorValue();
                // Wrapped back into a CvtColor, the class the property holds, so the command of
                // ModelTableLogProp stores the same type that getValueAt reads; null stays null.
                return color == null ? null : new CvtColor((java.awt.Color) color);
            }
        };
    }
}
