package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Law.Law;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Exception.GrifException;
import Util.Exception.GrifRuntimeException;
import Util.Swing.CvtOptionPane;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * The column of one property of the logicals (key), titled by the string descKey; the value typed
 * is given to the property by a CmdLogChgDataProperty unless a subclass says otherwise.
 */
public abstract class ModelTableLogProp extends ModelTableLogDelegate {
    protected final String _descKey;
    protected final String _key;
    protected String _toolTipKey;
    protected boolean _batchable;
    protected boolean _default = true;
    protected boolean _editable = true;

    public ModelTableLogProp(ModelTableLogAbstract base, String descKey, String key) {
        super(base);
        _descKey = descKey;
        _key = key;
    }

    public String getKey() {
        return _key;
    }

    public void setToolTipKey(String key) {
        _toolTipKey = key;
    }

    public void setBatchable(boolean batchable) {
        _batchable = batchable;
    }

    /**
     * @param isDefault false when the logicals may lack the property
     */
    public void setDefault(boolean isDefault) {
        _default = isDefault;
    }

    public void setEditable(boolean editable) {
        _editable = editable;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int col) {
        return _descKey == null ? _key : ResCvt.getString(_descKey);
    }

    @Override
    public Object getValueAt(int row, int col) {
        Logical log = getLogical(row);
        return log == null ? null : log.getProperty(_key);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return _editable;
    }

    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException, GrifRuntimeException {
        // The value goes to the property unchecked; subclasses that must verify or convert it
        // override this method.
        return new CmdLogChgDataProperty(getDoc(), log, _key, item);
    }

    /**
     * @return for a law (whose class can't be made from a text), a text editor read by the
     *         converter of the property's definition, the text refused when it can't be read; null
     *         for the default editor
     */
    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        // With no document, or no definition for the data type, the column keeps the default
        // editor.
        LogTypeDefine type = getDoc() == null ? null : LogTypeDefineFactory.getDefine(getDoc().getLogicalManager().getDataManagerType(), _base.getDataType());
        LogPropDefine p = type == null ? null : type.getProperties().stream().filter(d -> d.getKey().equals(_key)).findFirst().orElse(null);
        // Only laws get this editor; every other property type keeps the default editor.
        if (p == null || !Law.class.isAssignableFrom(p.getType()))
            return null;
        return new DefaultCellEditor(new JTextField()) {
            private Object _value;

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                // The law is shown as the text its converter gives, and a cell with no value
                // starts empty.
                return super.getTableCellEditorComponent(table, value == null ? "" : p.getLogToStringConverter().apply(value), isSelected, row, column);
            }

            @Override
            public boolean stopCellEditing() {
                try {
                    // The text is converted before the edition stops, so a text that can't be read
                    // shows an error, keeps the editor open and leaves the cell unchanged.
                    _value = p.getStringToLogConverter().apply(super.getCellEditorValue().toString());
                } catch (RuntimeException e) {
                    CvtOptionPane.showErrorDialog(getComponent(), e.getMessage());
                    return false;
                }
                return super.stopCellEditing();
            }

            @Override
            public Object getCellEditorValue() {
                // This is the value converted by stopCellEditing, not the text of the field.
                return _value;
            }
        };
    }
}
