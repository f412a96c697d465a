package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

import Util.Bean.CvtLong;

/**
 * The column of a property holding an integer (CvtLong).
 */
public class ModelTableLogPropCvtLong extends ModelTableLogProp {
    public ModelTableLogPropCvtLong(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // The values of this column are read and edited as CvtLong.
        return CvtLong.class;
    }
}
