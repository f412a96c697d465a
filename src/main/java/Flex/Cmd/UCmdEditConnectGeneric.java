package Flex.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Flex.Doc.ULogConnectGeneric;

import Petro.Doc.PetroDoc;
import Petro.Util.OGenericContentHelper;
import Petro.Util.OLogBlocGenericUtils;

import Util.Bean.CvtBool;
import Util.Exception.GrifException;
import Util.Swing.CvtOptionPane;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a generic connector or bloc: its model file, then a definition and a switchable flag for
 * each property the model offers (its external variables and constants, the value they have in
 * the model shown beside). One command, undone at once.
 */
public class UCmdEditConnectGeneric extends Command {
    private final Logical _log;
    private final Map<String, Object> _old = new LinkedHashMap<>();
    private final Map<String, Object> _new = new LinkedHashMap<>();

    public UCmdEditConnectGeneric(Document doc, ULogConnectGeneric log) {
        this(doc, (Logical) log);
    }

    /** Edits a generic bloc or resource: the same content. */
    public UCmdEditConnectGeneric(Document doc, Logical log) {
        super(doc);
        _log = log;
    }

    @Override
    public void firstdo() {
        java.awt.Frame frame = _doc.getAppl() == null ? null : _doc.getAppl().getFrame();
        Object file = JOptionPane.showInputDialog(frame, ResCvt.getString("GLOBAL_PETRI_FILE"), _log.getUserUnderstandableName(), JOptionPane.PLAIN_MESSAGE, null,
                null, _log.getProperty(ULogConnectGeneric.PROP_PETRI_FILE));
        if (file == null) {
            return;
        }
        Map<String, LogVar> props = new TreeMap<>();
        try {
            OGenericContentHelper helper = new OGenericContentHelper((PetroDoc) _doc, file.toString(), null);
            helper.build(false, false);
            props.putAll(helper.getVars());
            props.putAll(helper.getCsts());
        } catch (GrifException e) {
            CvtOptionPane.showErrorDialog(frame, e.getMessage());
            return;
        }
        JPanel panel = new JPanel(new GridLayout(0, 3, 3, 3));
        Map<String, JTextField> defines = new LinkedHashMap<>();
        Map<String, JCheckBox> switchables = new LinkedHashMap<>();
        for (Map.Entry<String, LogVar> e : props.entrySet()) {
            String key = e.getKey();
            FormatLogicals fl = _log.getFLProperty(key);
            JLabel label = new JLabel(OLogBlocGenericUtils.toPetriPropName(key));
            label.setToolTipText(OLogBlocGenericUtils.getProtoValue(e.getValue()));
            JTextField define = new JTextField(fl == null ? "" : fl.getFormatedText(), 15);
            JCheckBox switchable = new JCheckBox(ResCvt.getString("GLOBAL_SWITCHABLE"), _log.getBoolProperty(OLogBlocGenericUtils.toPetroSwitchableName(label.getText())));
            panel.add(label);
            panel.add(define);
            panel.add(switchable);
            defines.put(key, define);
            switchables.put(key, switchable);
        }
        if (!props.isEmpty() && JOptionPane.showConfirmDialog(frame, panel, _log.getUserUnderstandableName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        put(ULogConnectGeneric.PROP_PETRI_FILE, file.toString());
        for (String key : props.keySet()) {
            String text = defines.get(key).getText().trim();
            String switchKey = OLogBlocGenericUtils.toPetroSwitchableName(OLogBlocGenericUtils.toPetriPropName(key));
            put(key, text.isEmpty() ? null : new FormatLogicals(text));
            put(switchKey, text.isEmpty() ? null : new CvtBool(switchables.get(key).isSelected()));
        }
        redo();
    }

    /** Records the new value of the property, and the one it has. */
    private void put(String key, Object value) {
        _old.put(key, _log.getProperty(key));
        _new.put(key, value);
    }

    @Override
    public boolean noEffect() {
        return _new.isEmpty() || _new.equals(_old);
    }

    @Override
    public void undo() {
        set(_old);
    }

    @Override
    public void redo() {
        set(_new);
    }

    private void set(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            _doc.getLogicalManager().fireWillBeModified(_log, e.getKey());
            if (e.getValue() == null) {
                _log.removeProperty(e.getKey());
            } else {
                _log.setProperty(e.getKey(), e.getValue());
            }
            _doc.getLogicalManager().fireModified(_log, e.getKey());
        }
    }
}
