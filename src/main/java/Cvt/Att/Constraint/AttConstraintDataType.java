package Cvt.Att.Constraint;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

import java.util.Collection;

/**
 * The values of the attribute are logicals of a data type (property "dataType").
 */
public class AttConstraintDataType extends AttConstraint {
    public AttConstraintDataType(int dataType) {
        // Stored as a CvtLong and read back through Int().
        setProperty("dataType", new CvtLong(dataType));
    }

    @Override
    public AttConstraintEnum getAttConstraintEnum() {
        return AttConstraintEnum.DATATYPE;
    }

    /**
     * @param value a logical, logicals, or the name of a logical
     */
    @Override
    public boolean match(DataManager mng, Object value) {
        int type = ((CvtLong) getProperty("dataType")).Int();
        if (value instanceof Logical)
            return ((Logical) value).getDataType() == type;
        if (value instanceof Collection)
            return ((Collection<?>) value).stream().allMatch(v -> match(mng, v));
        // The name is trimmed before lookup; a blank text is no value and matches.
        return isNoValue(value) || mng.findByName(type, value.toString().trim()) != null;
    }

    @Override
    public String toString() {
        return getAttConstraintEnum().getDesc() + " : " + getProperty("dataType");
    }
}
