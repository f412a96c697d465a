package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

import Util.Bean.CvtColor;

/**
 * The column of a property holding a colour (CvtColor).
 */
public class ModelTableLogPropCvtColor extends ModelTableLogProp {
    public ModelTableLogPropCvtColor(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return CvtColor.class;
    }
}
