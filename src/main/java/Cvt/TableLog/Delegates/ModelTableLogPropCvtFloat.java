package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

import Util.Bean.CvtFloat;

/**
 * The column of a property holding a real (CvtFloat).
 */
public class ModelTableLogPropCvtFloat extends ModelTableLogProp {
    public ModelTableLogPropCvtFloat(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // The values of this column are read and edited as CvtFloat.
        return CvtFloat.class;
    }
}
