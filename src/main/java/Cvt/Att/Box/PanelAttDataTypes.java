package Cvt.Att.Box;

import Cvt.Logical.DataManager;

import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

/**
 * The data types an attribute is linked to: a check box per type of the document.
 */
public class PanelAttDataTypes extends CvtJPanel {
    private DataManager _mng;
    /**
     * A copy of the caller's list, so ticking boxes never changes the list given to init.
     */
    private List<Integer> _types = new ArrayList<>();
    private final Map<Integer, JCheckBox> _boxes = new LinkedHashMap<>();

    public void init(DataManager mng, List<Integer> types) {
        _mng = mng;
        // Null is taken as no linked type.
        _types = types == null ? new ArrayList<>() : new ArrayList<>(types);
    }

    /**
     * Makes the check boxes of the named types of the manager (again: the document may have
     * changed).
     */
    public void doCreate() {
        removeAll();
        _boxes.clear();
        int i = 0;
        for (int type : _mng.getTypesLogical()) {
            String typeName = _mng.getTypeName(type);
            if (typeName == null || typeName.isBlank()) {
                continue; // a type without a name is none the user links to
            }
            JCheckBox box = new JCheckBox(typeName);
            _boxes.put(type, box);
            // Four boxes per row: the sixth named type (i = 5) goes to column 1 of row 1. Unnamed
            // types are not counted, so they leave no gap.
            add(box, new GBC(i % 4, i / 4).setAnchor(GBC.WEST).setWeight(100, 0));
            i++;
        }
    }

    public void copyToCtrl() {
        // Types in the list that have no box are not shown.
        _boxes.forEach((type, box) -> box.setSelected(_types.contains(type)));
    }

    public void copyFromCtrl() {
        // Rebuilt from the boxes only, so a type with no box is dropped from the list here.
        _types = new ArrayList<>();
        _boxes.forEach((type, box) -> {
            if (box.isSelected())
                _types.add(type);
        });
    }

    public List<Integer> getDataTypes() {
        return _types;
    }
}
