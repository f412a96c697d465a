package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

import java.util.Comparator;

/**
 * Sorts logicals in the order they were created: by type, then by ID.
 */
@SuppressWarnings("rawtypes")
public class LogComparatorCreate implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Logical logA = (Logical) o1;
        Logical logB = (Logical) o2;
        int res = Integer.compare(logA.getDataType(), logB.getDataType());
        // A tie on type falls back to the ID. Both logicals need a CvtLong "ID": a missing one
        // throws on longValue().
        return res != 0 ? res : Long.compare(((CvtLong) logA.getProperty("ID")).longValue(), ((CvtLong) logB.getProperty("ID")).longValue());
    }
}
