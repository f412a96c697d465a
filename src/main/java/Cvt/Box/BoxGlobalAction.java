package Cvt.Box;

import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The global actions box: gives one value to a property of every logical of a type (the initial
 * tokens of all the places...). The documents add the types it offers (Document.defineGlobalAction).
 */
public class BoxGlobalAction {
    private final Window _owner;
    private final Document _doc;
    private final List<LogTypeDefine> _types = new ArrayList<>();

    public BoxGlobalAction(Window owner, Document doc) {
        _owner = owner;
        _doc = doc;
        // The document calls addType for the types it offers, while this box is being built.
        doc.defineGlobalAction(this);
    }

    /**
     * Offers the type: its batchable properties can be given to all its logicals.
     *
     * @param dataType the data type (the getGlobalAction of its logical class)
     */
    public void addType(int dataType) {
        LogTypeDefine d = BoxEditProperties.getDefine(_doc, dataType);
        // A type with no definition in the document is skipped. A type offered twice is kept once.
        if (d != null && _types.stream().noneMatch(t -> t.getDataType() == dataType)) {
            _types.add(d);
        }
    }

    public List<LogTypeDefine> getTypes() {
        return _types;
    }

    /**
     * @return the command that gives the value, written as the user writes it, to the property of
     *         every logical of the type
     */
    public CmdArray createCommand(LogTypeDefine type, LogPropDefine prop, String text) {
        CmdArray cmds = new CmdArray(_doc);
        // The text is converted once and that one value goes to every logical. A conversion
        // failure throws before any command is built.
        Object value = BoxEditProperties.fromText(prop, text);
        // A type with no logicals gives an empty CmdArray, not null.
        for (Logical log : _doc.getLogicalManager().collect(type.getDataType())) {
            cmds.add(BoxEditProperties.createCommand(_doc, log, prop, value));
        }
        return cmds;
    }

    /**
     * A combo box entry that shows its label and carries its value.
     */
    private static class Item<T> {
        final T _value;
        final String _label;

        Item(T value, String label) {
            _value = value;
            _label = label;
        }

        @Override
        public String toString() {
            return _label;
        }
    }

    /**
     * Shows the box.
     *
     * @return the command of the action chosen, null when cancelled
     */
    public CmdArray edit() {
        JComboBox<Item<LogTypeDefine>> types = new JComboBox<>();
        // The label comes from the type name key when it has one, otherwise from the base name.
        _types.forEach(t -> types.addItem(new Item<>(t, t.getTypeNameKey() == null ? t.getBaseName() : ResCvt.getString(t.getTypeNameKey()))));
        JComboBox<Item<LogPropDefine>> props = new JComboBox<>();
        // The property list is refilled whenever the type changes, and it offers batchable
        // properties only.
        Runnable fill = () -> {
            props.removeAllItems();
            Item<LogTypeDefine> t = types.getItemAt(types.getSelectedIndex());
            if (t != null) {
                t._value.getProperties().stream().filter(LogPropDefine::isBatchable).forEach(p -> props.addItem(new Item<>(p, ResCvt.getString(p.getDescKey()))));
            }
        };
        types.addActionListener(e -> fill.run());
        fill.run();
        JTextField value = new JTextField(20);
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.add(new JLabel(ResCvt.getString("DLG_GLOBAL_ACTION_TYPE")));
        panel.add(types);
        panel.add(new JLabel(ResCvt.getString("DLG_GLOBAL_ACTION_PROPERTY")));
        panel.add(props);
        panel.add(new JLabel(ResCvt.getString("DLG_GLOBAL_ACTION_VALUE")));
        panel.add(value);
        while (JOptionPane.showConfirmDialog(_owner, panel, ResCvt.getString("MENU_GLOBAL_ACTION"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // With no type or no property chosen, the box returns null as on cancel.
            if (types.getSelectedIndex() < 0 || props.getSelectedIndex() < 0) {
                return null;
            }
            try {
                return createCommand(types.getItemAt(types.getSelectedIndex())._value, props.getItemAt(props.getSelectedIndex())._value, value.getText());
            } catch (RuntimeException ex) {
                Util.Swing.CvtOptionPane.showErrorDialog(_owner, ex.getMessage());
            }
        }
        return null;
    }
}
