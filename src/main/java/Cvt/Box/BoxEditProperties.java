package Cvt.Box;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;

import Util.Logging.GRIFMessages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The box of the properties of a logical: one field a property its type definition gives (the
 * attributes aside), each changed value given by the modifier command of its property.
 */
public class BoxEditProperties {
    private final Window _owner;
    private final Document _doc;
    private final Logical _log;

    public BoxEditProperties(Window owner, Document doc, Logical log) {
        _owner = owner;
        _doc = doc;
        _log = log;
    }

    /**
     * @return the definition of the type of the logical in the document, null when it has none
     */
    public static LogTypeDefine getDefine(Document doc, int type) {
        // The first definition of the type wins.
        for (LogTypeDefine d : doc.getLogicalManager().getLogTypeDefines()) {
            if (d.getDataType() == type) {
                return d;
            }
        }
        return null;
    }

    /** @return the property as the user writes it */
    public static String toText(LogPropDefine p, Object value) {
        // A FormatLogicals shows its raw text, not its formatted text, so reading it back with
        // fromText gives the same text.
        if (value instanceof FormatLogicals) {
            return ((FormatLogicals) value).getText();
        }
        return p.getLogToStringConverter().apply(value);
    }

    /** @return the value of the property written by the user */
    public static Object fromText(LogPropDefine p, String text) {
        // FormatLogicals properties take the text as it is, with no converter.
        if (FormatLogicals.class.isAssignableFrom(p.getType())) {
            return new FormatLogicals(text);
        }
        try {
            return p.getStringToLogConverter().apply(text);
        } catch (NumberFormatException e) {
            // Only a number-parsing failure is turned into a message for the user. Any other
            // runtime exception from the converter passes through unchanged.
            throw new IllegalArgumentException(ResCvt.msgFormat("VERIFY_VALUE_NOT_NUMBER_MF", text), e);
        }
    }

    /**
     * @return the command that gives the value to the property of the logical
     */
    public static CmdLogModifier createCommand(Document doc, Logical log, LogPropDefine p, Object value) {
        try {
            // The modifier class must have a public (Document, Logical, String, Object)
            // constructor. Otherwise IllegalStateException is thrown.
            return p.getCmdLogModifierClass().getConstructor(Document.class, Logical.class, String.class, Object.class).newInstance(doc, log, p.getKey(), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks the name the logical is to take: usable in the expressions for a data type, and
     * taken by no other logical of its namespace.
     */
    public static boolean verifyName(GRIFMessages msgs, Logical log, String name) {
        DataManager mng = log.getDoc().getLogicalManager();
        // Only data types pass the name through the expression check.
        if (mng.isData(log.getDataType()) && !mng.verifyName(msgs, 100, name)) {
            return false;
        }
        if (name.trim().isEmpty()) {
            msgs.addError(ResCvt.getString("VERIFY_NAME_EMPTY"));
            return false;
        }
        Logical other = mng.findByNamespace(log.getDataType(), name);
        // A logical keeping its own name is not a clash.
        if (other != null && other != log) {
            msgs.addError(ResCvt.msgFormat("VERIFY_NAME_USED_MF", name));
            return false;
        }
        return true;
    }

    /**
     * Shows the box until the user cancels or gives correct values.
     *
     * @return the command of the changes, null when cancelled or nothing changed
     */
    public Command edit() {
        LogTypeDefine define = getDefine(_doc, _log.getDataType());
        if (define == null) {
            // The document's own definition comes first, and the factory is the fallback.
            define = LogTypeDefineFactory.getDefine(0, _log.getDataType());
        }
        if (define == null) {
            return null;
        }
        JPanel panel = new JPanel(new GridBagLayout());
        Map<LogPropDefine, JTextField> fields = new LinkedHashMap<>();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        for (LogPropDefine p : define.getProperties()) {
            // The attributes, the number and AutoName get no field.
            if (p.getKey().equals("Atts") || p.getKey().equals("ID") || p.getKey().equals("AutoName")) {
                continue;
            }
            JTextField field = new JTextField(toText(p, _log.getProperty(p.getKey())), 25);
            field.setName(p.getKey());
            fields.put(p, field);
            c.gridx = 0;
            panel.add(new JLabel(ResCvt.getString(p.getDescKey())), c);
            c.gridx = 1;
            panel.add(field, c);
            c.gridy++;
        }
        // The same panel is shown again after refused values, so the typed text is kept.
        while (JOptionPane.showConfirmDialog(_owner, panel, _log.getUserUnderstandableName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            GRIFMessages msgs = new GRIFMessages();
            CmdArray cmds = new CmdArray(_doc);
            for (Map.Entry<LogPropDefine, JTextField> e : fields.entrySet()) {
                LogPropDefine p = e.getKey();
                String text = e.getValue().getText();
                if (Objects.equals(text, toText(p, _log.getProperty(p.getKey())))) {
                    continue;
                }
                // A refused name adds its error and is skipped. The other fields are still
                // checked, so all errors show at once.
                if (p.getKey().equals("Name") && !verifyName(msgs, _log, text)) {
                    continue;
                }
                try {
                    cmds.add(createCommand(_doc, _log, p, fromText(p, text)));
                } catch (RuntimeException ex) {
                    msgs.addError(ResCvt.getString(p.getDescKey()) + ": " + ex.getMessage());
                }
            }
            // On any error, the commands built so far are dropped and the box is shown again.
            if (msgs.containsErrors()) {
                Util.Swing.CvtOptionPane.showErrorDialog(_owner, msgs.getMessages());
                continue;
            }
            // Returns null when every field is unchanged.
            return cmds.sizeOfCmds() == 0 ? null : cmds;
        }
        return null;
    }
}
