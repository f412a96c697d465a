package Cvt.Box;

import java.util.Collection;

/**
 * A panel choosing logicals.
 */
public interface IPanelSelectLogicals {
    /**
     * @param items the logicals selected, null for none
     */
    void setSelectedItems(Collection items);
}
