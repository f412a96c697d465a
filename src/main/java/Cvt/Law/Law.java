package Cvt.Law;

import java.util.ArrayList;
import java.util.List;

/**
 * A probability law: the ID of the law in its manager and the texts of its parameters. Written as
 * "id(param1;param2...)", which LawManager.parseLaw reads back.
 */
public class Law {
    private final int _id;
    private final List<String> _params;

    public Law(int id, List<String> params) {
        _id = id;
        _params = new ArrayList<>(params);
    }

    public int getID() {
        return _id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Law && ((Law) obj)._id == _id && ((Law) obj)._params.equals(_params);
    }

    @Override
    public int hashCode() {
        return 31 * _id + _params.hashCode();
    }

    @Override
    public String toString() {
        return _id + "(" + String.join(";", _params) + ")";
    }
}
