package Util.Collection;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection helpers.
 */
public class CvtCollections {
    private CvtCollections() {
    }

    /**
     * @return the values as a new list, in the same order
     */
    public static List<Integer> toIntergerList(int[] values) {
        // Sized to the array. An empty array gives an empty list, and a null array throws.
        List<Integer> lst = new ArrayList<>(values.length);
        for (int v : values) {
            lst.add(v);
        }
        return lst;
    }
}
