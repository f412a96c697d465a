package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

import Util.Math.CvtUnit;

/**
 * The column of the unit of the logicals (property "Unit").
 */
public class ModelTableLogPropUnit extends ModelTableLogProp {
    public ModelTableLogPropUnit(ModelTableLogAbstract base) {
        super(base, "GLOBAL_UNIT", "Unit");
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // The values of this column are taken as CvtUnit.
        return CvtUnit.class;
    }
}
