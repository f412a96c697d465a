package Cvt.Util.Compare;

import Util.Bean.CvtComparable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The differences between an item of the left side and one of the right side (either may be
 * missing): the simple properties whose values differ, and for each composed property (a list of
 * sub-items) the differences of its sub-items.
 */
public class CvtDifferences {
    private final CvtComparable _left;
    private final CvtComparable _right;
    /** Property key to its left and right values. */
    final Map<String, Object[]> _propDiffs = new LinkedHashMap<>();
    /** Composed property key to the differences of its sub-items. */
    final Map<String, List<CvtDifferences>> _composedPropDiffs = new LinkedHashMap<>();

    /**
     * Either side may be null: a null left is an added item, a null right a removed one.
     */
    public CvtDifferences(CvtComparable left, CvtComparable right) {
        _left = left;
        _right = right;
    }

    /**
     * @return the name shown for a property key: the key itself
     */
    public static String getDescProperty(String key) {
        return key;
    }

    public CvtComparable getLogicalLeft() {
        return _left;
    }

    public CvtComparable getLogicalRight() {
        return _right;
    }

    public void addPropDiff(String key, Object leftValue, Object rightValue) {
        // A second diff for the same key replaces its values but keeps the key at its first
        // position in the map.
        _propDiffs.put(key, new Object[] { leftValue, rightValue });
    }

    public void addComposedPropDiffs(String key, List<CvtDifferences> diffs) {
        // The list is stored as given, so later changes to it show in these differences.
        _composedPropDiffs.put(key, diffs);
    }

    /**
     * @return the properties that differ, as the comparison table shows them
     */
    @Override
    public String toString() {
        // Simple properties come first, then composed ones, each in the order added; a key present
        // in both maps is listed twice.
        List<String> keys = new ArrayList<>(_propDiffs.keySet());
        keys.addAll(_composedPropDiffs.keySet());
        return String.join(", ", keys);
    }

    /**
     * @return true when no property differs
     */
    public boolean isEmpty() {
        return _propDiffs.isEmpty() && _composedPropDiffs.isEmpty();
    }
}
