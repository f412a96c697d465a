package Cvt.Util.Compare;

import Cvt.Res.ResCvt;

import Util.Swing.CvtJPanelWithTitleAndIcon;
import Util.Swing.CvtJScrollPane;
import Util.Swing.GBC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The differing properties of a compared item: one row per property with its left and right
 * values (no row when the item is on one side only).
 */
public class CompareDetailsPanel extends CvtJPanelWithTitleAndIcon {

    public CompareDetailsPanel(String title, String leftTitle, String rightTitle, CvtDifferences diffs) {
        super(new GridBagLayout());
        setKeyTitle(title);
        // Three columns: the property, the left value and the right value. The table starts with
        // no rows.
        DefaultTableModel model = new DefaultTableModel(new Object[] { ResCvt.getString("DLG_COMPARE_PROPERTY"), leftTitle, rightTitle }, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // With null diffs the table stays empty.
        if (diffs != null) {
            for (Map.Entry<String, Object[]> diff : diffs._propDiffs.entrySet()) {
                // Each entry holds the left value at index 0 and the right value at index 1. Rows
                // follow the map's iteration order.
                model.addRow(new Object[] { CvtDifferences.getDescProperty(diff.getKey()), diff.getValue()[0], diff.getValue()[1] });
            }
        }
        add(new CvtJScrollPane(new JTable(model)), new GBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
    }
}
