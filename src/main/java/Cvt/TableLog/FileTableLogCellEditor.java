package Cvt.TableLog;

import Util.Exception.DialogException;
import Util.Swing.CvtOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell holding the path of a file: the button "..." chooses the file, whose path
 * (getFilePath) becomes the value of the cell.
 */
public class FileTableLogCellEditor extends AbstractCellEditor implements TableCellEditor {
    protected final TableModelWithDataManager _model;
    /** the path the cell holds, then the one chosen */
    protected String _currentFile;
    protected Component _button;
    private String _value;

    public FileTableLogCellEditor(TableModelWithDataManager model) {
        _model = model;
    }

    /**
     * @return the file of the path edited, where the chooser opens; null for none
     */
    protected File getFile() {
        return _currentFile == null || _currentFile.isEmpty() ? null : new File(_currentFile);
    }

    /**
     * @return the value of the cell for the file chosen: its path
     * @throws DialogException when the file can't be taken
     */
    protected String getFilePath() throws DialogException {
        return _currentFile;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _value = value == null ? null : value.toString();
        // The chooser opens at the path of the cell, or at its own default place when the path is
        // null or empty.
        _currentFile = _value;
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(_value == null ? "" : _value));
        JButton button = new JButton("...");
        // The button is kept as the parent of the chooser and of the error dialog.
        _button = button;
        button.addActionListener(e -> choose());
        panel.add(button, BorderLayout.EAST);
        return panel;
    }

    private void choose() {
        JFileChooser chooser = new JFileChooser();
        File file = getFile();
        if (file != null) {
            chooser.setSelectedFile(file);
        }
        // Closing the chooser without a file ends the edition and leaves the cell unchanged.
        if (chooser.showOpenDialog(_button) != JFileChooser.APPROVE_OPTION) {
            cancelCellEditing();
            return;
        }
        _currentFile = chooser.getSelectedFile().getAbsolutePath();
        try {
            // Subclasses may turn the absolute path into another value or refuse the file; a
            // refusal is shown and the cell keeps its value.
            _value = getFilePath();
            stopCellEditing();
        } catch (DialogException e) {
            CvtOptionPane.showErrorDialog(_button, e.getMessage());
            cancelCellEditing();
        }
    }

    @Override
    public Object getCellEditorValue() {
        return _value;
    }
}
