package Util.Swing.Table.GroupableHeader;

import Cvt.Util.Swing.table.CvtJTableHeader;

import Util.Swing.Table.CvtDefaultTableModel;

import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumnModel;

/**
 * A header whose column names are edited in place by a double click (the table's model being a
 * CvtDefaultTableModel), for the columns isModifiableColumn allows.
 */
public class EditableTableHeader extends CvtJTableHeader {
    public EditableTableHeader(TableColumnModel cm, JTable table) {
        super(cm, table);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int col = columnAtPoint(e.getPoint());
                // Only a double click edits; columnAtPoint gives -1 outside any column. The view
                // index is turned to the model's, as columns may be moved.
                if (e.getClickCount() == 2 && col >= 0 && isModifiableColumn(getTable().convertColumnIndexToModel(col)))
                    edit(col);
            }
        });
    }

    /**
     * @return true when the name of the model column may be edited: the model must be a
     *         CvtDefaultTableModel
     */
    protected boolean isModifiableColumn(int modelCol) {
        // Subclasses may narrow this to some columns.
        return getTable().getModel() instanceof CvtDefaultTableModel;
    }

    private void edit(int col) {
        // Taken now, so the name goes to this model column even if columns move while editing.
        int modelCol = getTable().convertColumnIndexToModel(col);
        JTextField field = new JTextField(getTable().getColumnName(col));
        Rectangle r = getHeaderRect(col);
        // The field lies over the header cell it renames.
        field.setBounds(r);
        Runnable commit = () -> {
            // Enter and the loss of focus both commit. The field is removed before the model
            // changes, so a second call, or a focus loss its removal causes, returns here.
            if (field.getParent() == null)
                return;
            remove(field);
            ((CvtDefaultTableModel) getTable().getModel()).setColumn(modelCol, field.getText(), null);
            repaint();
        };
        field.addActionListener(e -> commit.run());
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit.run();
            }
        });
        add(field);
        // All selected, so typing replaces the old name.
        field.selectAll();
        field.requestFocusInWindow();
        repaint();
    }
}
