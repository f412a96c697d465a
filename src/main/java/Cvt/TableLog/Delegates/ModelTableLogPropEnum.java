package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.ModelTableLogUtils;

import javax.swing.table.TableCellEditor;

/**
 * The column of a property holding a constant of an enum, chosen in a combo.
 */
public class ModelTableLogPropEnum<E> extends ModelTableLogProp {
    private final Class<E> _cls;

    public ModelTableLogPropEnum(ModelTableLogAbstract base, String descKey, String key, Class<E> cls) {
        super(base, descKey, key);
        _cls = cls;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return _cls;
    }

    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        // The combo offers every constant of the class; _cls must be an enum, because
        // getEnumConstants gives null otherwise.
        return ModelTableLogUtils.createEnumCombo(_cls.getEnumConstants());
    }
}
