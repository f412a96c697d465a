/*
 * Builds a comparison of two documents, one row per logical: for each logical type of the left
 * document, each left logical is paired with the first right logical of that type whose "ID"
 * property is equal. It then diffed property by property through compare. A left logical with no
 * partner gives a row with a null right side. Right logicals left unpaired give rows with a null
 * left side. The overrides supply the names, type labels and titles the ComparePanel base
 * displays.
 */
package Cvt.Util.Compare;

import Cvt.Document;
import Cvt.Logical.Logical;

import Util.Bean.CvtComparable;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Compares two documents of a program: their logicals, type by type, matched by their ID; each
 * row is added, removed, modified (with the properties that differ) or equal.
 */
public class DocComparePanel extends ComparePanel {
    private static final long serialVersionUID = 1L;

    private final Document _left;
    private final String _leftTitle;
    private final String _rightTitle;

    public DocComparePanel(Document left, String leftTitle, Document right, String rightTitle) {
        super(true);
        _left = left;
        _leftTitle = leftTitle;
        _rightTitle = rightTitle;
        init();
        for (int type : left.getLogicalManager().getTypesLogical()) {
            Collection<Logical> rights = right.getLogicalManager().collect(type);
            for (Logical l : left.getLogicalManager().collect(type)) {
                // Objects.equals also pairs two logicals whose "ID" are both null.
                Logical r = rights.stream().filter(x -> Objects.equals(x.getProperty("ID"), l.getProperty("ID"))).findFirst().orElse(null);
                rights.remove(r);
                addRow(compare(l, r));
            }
            rights.forEach(r -> addRow(new CvtDifferences(null, r)));
        }
        refresh();
    }

    /**
     * @return the differences of the two logicals (the right one may be null: removed)
     */
    public static CvtDifferences compare(Logical l, Logical r) {
        CvtDifferences diff = new CvtDifferences(l, r);
        if (r != null) {
            // The keys of both sides are merged in order, so a property known to only one side is
            // still compared; its missing value reads as null.
            Set<String> keys = new LinkedHashSet<>(l.getComparableProperties());
            keys.addAll(r.getComparableProperties());
            for (String key : keys) {
                Object lv = l.getProperty(key), rv = r.getProperty(key);
                // Values are compared as text, so Integer 1 and String "1" both give "1" and count
                // as equal, and so do null and "null".
                if (!Objects.equals(String.valueOf(lv), String.valueOf(rv))) {
                    diff.addPropDiff(key, lv, rv);
                }
            }
        }
        return diff;
    }

    @Override
    protected String getUserUnderstandableNameForTabbedPane(CvtComparable comparable) {
        return comparable.getUserUnderstandableName();
    }

    @Override
    protected String getUserUnderstandableNameForCell(CvtComparable comparable) {
        // A logical's "Name" property is preferred; without one, the generic name is used.
        Object name = comparable instanceof Logical ? ((Logical) comparable).getProperty("Name") : null;
        return name == null ? comparable.getUserUnderstandableName() : name.toString();
    }

    @Override
    protected String getLabelType(CvtComparable c) {
        // Type names come from the left document, also for right logicals.
        return c instanceof Logical ? _left.getElementTypeName(((Logical) c).getDataType()) : "";
    }

    @Override
    protected String getLeftTitleForDoc() {
        return _leftTitle;
    }

    @Override
    protected String getRightTitleForDoc() {
        return _rightTitle;
    }
}
