package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

/**
 * The column of a property holding a text.
 */
public class ModelTableLogPropString extends ModelTableLogProp {
    public ModelTableLogPropString(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // The values of this column are taken as texts.
        return String.class;
    }
}
