package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

import java.util.Date;

/**
 * The column of a property holding a date.
 */
public class ModelTableLogPropDate extends ModelTableLogProp {
    public ModelTableLogPropDate(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // The values of this column are taken as java.util.Date.
        return Date.class;
    }
}
