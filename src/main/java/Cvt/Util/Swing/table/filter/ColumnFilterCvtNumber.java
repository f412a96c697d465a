/*
 * Lets the number filter compare number beans by parsing the text each bean writes, keeping every
 * comparison and the typing field of ColumnFilterNumber.
 */
package Cvt.Util.Swing.table.filter;

import Util.Bean.CvtNumber;

import javax.swing.table.TableModel;

/**
 * Filter of a column of number beans (CvtLong...), compared as the numbers they write.
 */
public class ColumnFilterCvtNumber extends ColumnFilterNumber {
    public ColumnFilterCvtNumber() {
        this((TableModel) null);
    }

    public ColumnFilterCvtNumber(TableModel model) {
        super(model);
    }

    private ColumnFilterCvtNumber(ColumnFilterCvtNumber other) {
        super(other);
    }

    @Override
    public ColumnFilterCvtNumber clone() {
        return new ColumnFilterCvtNumber(this);
    }

    /**
     * Any other cell gives null, which ColumnFilterNumber.matchFilter treats as no match; a bean
     * writing "12.5" compares as 12.5.
     */
    @Override
    protected Double toDouble(Object value) {
        return value instanceof CvtNumber ? Double.valueOf(value.toString()) : null;
    }

    @Override
    protected String getColumnFilterType() {
        return "cvtnumber";
    }
}
