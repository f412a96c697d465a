package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

import Util.Bean.CvtBool;

/**
 * The column of a property holding a flag (CvtBool).
 */
public class ModelTableLogPropCvtBool extends ModelTableLogProp {
    public ModelTableLogPropCvtBool(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // The values of this column are read and edited as CvtBool.
        return CvtBool.class;
    }
}
