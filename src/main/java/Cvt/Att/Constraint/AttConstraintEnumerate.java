package Cvt.Att.Constraint;

import Cvt.Logical.DataManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The values of the attribute are those of a list (property "values").
 */
public class AttConstraintEnumerate extends AttConstraint {
    public AttConstraintEnumerate() {
    }

    public AttConstraintEnumerate(List<AttConstraintEnumValue> values) {
        // The elements are copied into the stored list, so later changes to the given list do not
        // show here.
        getLstProperty("values", AttConstraintEnumValue.class).addAll(values);
    }

    public AttConstraintEnumerate(AttConstraintEnumValue... values) {
        this(Arrays.asList(values));
    }

    @Override
    public AttConstraintEnum getAttConstraintEnum() {
        return AttConstraintEnum.ENUMERATE;
    }

    /**
     * @return the value of the list with the same text as value (numbers compared as numbers),
     *         null when none
     */
    public AttConstraintEnumValue getEnumValueOf(Object value) {
        if (value == null)
            return null;
        String txt = value.toString().trim();
        for (AttConstraintEnumValue v : getLstProperty("values", AttConstraintEnumValue.class)) {
            String val = String.valueOf(v.getProperty("val")).trim();
            // Case is ignored, and "2" matches "2.0" as numbers; with duplicates, the first one in
            // the list wins.
            if (val.equalsIgnoreCase(txt) || sameNumber(val, txt))
                return v;
        }
        return null;
    }

    private static boolean sameNumber(String a, String b) {
        try {
            // "NaN" never matches, since NaN is not == to itself.
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Adds the value to the list.
     *
     * @return the value added, to be configured
     */
    public AttConstraintEnumValue addPossibleVal(Object value) {
        AttConstraintEnumValue v = new AttConstraintEnumValue(value);
        // There is no duplicate check: a value added twice is kept twice.
        getLstProperty("values", AttConstraintEnumValue.class).add(v);
        return v;
    }

    @Override
    public boolean match(DataManager mng, Object value) {
        return isNoValue(value) || getEnumValueOf(value) != null;
    }

    @Override
    public String toString() {
        // This text is what equals compares, so two lists with the same values in another order
        // differ.
        return getAttConstraintEnum().getDesc() + " : " + getLstProperty("values", AttConstraintEnumValue.class).stream().map(Object::toString).collect(Collectors.joining(", "));
    }
}
