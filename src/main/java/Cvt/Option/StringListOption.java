package Cvt.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * An option value made of a list of texts.
 */
public class StringListOption implements Cloneable {
    private final List<String> _list;

    public StringListOption() {
        this(new ArrayList<>());
    }

    public StringListOption(List<String> list) {
        // Copies the list, so the caller's list and the option change apart.
        _list = new ArrayList<>(list);
    }

    public List<String> getList() {
        return _list;
    }

    /**
     * @return the option as its values separated by commas
     */
    @Override
    public String toString() {
        // A value holding a comma cannot be told apart from two values in this text.
        return String.join(",", _list);
    }

    @Override
    public StringListOption clone() {
        return new StringListOption(_list);
    }
}
