package Cvt.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * An option value made of a list of numbers (the data types an attribute is linked to...).
 */
public class NumberListOption<T extends Number> implements Cloneable {
    private final List<T> _list;

    public NumberListOption() {
        this(new ArrayList<>());
    }

    public NumberListOption(List<T> list) {
        // Copies the list, so later changes to the caller's list do not reach the option.
        _list = new ArrayList<>(list);
    }

    /**
     * @return the live list
     */
    public List<T> getList() {
        return _list;
    }

    @Override
    public NumberListOption<T> clone() {
        // The clone gets its own list, sharing only the numbers, so it and the original change
        // apart.
        return new NumberListOption<>(_list);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only with the same numbers in the same order: [1, 2] differs from [2, 1].
        return obj instanceof NumberListOption && _list.equals(((NumberListOption<?>) obj)._list);
    }

    @Override
    public int hashCode() {
        return _list.hashCode();
    }

    @Override
    public String toString() {
        return _list.toString();
    }
}
