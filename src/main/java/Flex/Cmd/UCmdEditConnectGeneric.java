package Flex.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Images.DocImage;
import Cvt.Images.DocImagesList;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.Delegates.ModelTableLogPropFL;

import Flex.Doc.ULogConnectGeneric;

import Petro.Doc.OComponentWithRdp;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Edits a generic connector or bloc: its model file, then a definition and a switchable flag for
 * each property the model offers (its external variables and constants, the value they have in
 * the model shown beside, grouped by their TabName); the names a generic resource of the document
 * takes are shown in its tab, not defined. One command, undone at once.
 */
public class UCmdEditConnectGeneric extends Command {
    private final Logical _log;
    private final Map<String, Object> _old = new LinkedHashMap<>();
    private final Map<String, Object> _new = new LinkedHashMap<>();
    /** the constants created for the names the definitions missed, undone and redone with them */
    private final CmdArray _created = new CmdArray(_doc);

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
        // Cancelled: nothing is recorded, so _new stays empty and noEffect is true.
        Object asked = askFile(_log.getProperty(ULogConnectGeneric.PROP_PETRI_FILE));
        if (asked == null) {
            return;
        }
        // an empty model is the default one: read for the box, none stored
        String stored = asked.toString().isEmpty() ? null : asked.toString();
        Object file;
        Map<String, LogVar> props = new TreeMap<>();
        DocImagesList images;
        OGenericContentHelper helper;
        try {
            file = stored == null ? OComponentWithRdp.getDefaultPetriFilePath(_doc, "Generic") : stored;
            helper = new OGenericContentHelper((PetroDoc) _doc, file.toString(), null);
            helper.build(false, true);
            props.putAll(helper.getVars());
            // Sorted by key; a constant replaces a variable of the same name.
            props.putAll(helper.getCsts());
            images = ((PetroDoc) _doc).getExportData().getModel(file.toString()).getGenInfo().getImages();
        } catch (GrifException e) {
            CvtOptionPane.showErrorDialog(getFrame(), e.getMessage());
            // A model that cannot be read records nothing: the command has no effect.
            return;
        }
        // one tab by the TabName the model gives its data, the label showing the image ICON_name
        // of the model and, as its tip, the value the data has there
        Map<String, JPanel> tabs = new LinkedHashMap<>();
        Map<String, JTextField> defines = new LinkedHashMap<>();
        Map<String, JCheckBox> switchables = new LinkedHashMap<>();
        for (Map.Entry<String, LogVar> e : props.entrySet()) {
            String key = e.getKey();
            FormatLogicals fl = _log.getFLProperty(key);
            JLabel label = new JLabel(OLogBlocGenericUtils.toPetriPropName(key));
            label.setToolTipText(OLogBlocGenericUtils.getProtoValue(e.getValue()));
            DocImage icon = images == null ? null : images.getWithName(OLogBlocGenericUtils.ICON_PREFFIX + label.getText());
            if (icon != null) {
                label.setIcon(icon.getImageIcon(null, 16, 16));
            }
            JTextField define = new JTextField(fl == null ? "" : fl.getFormatedText(), 15);
            JCheckBox switchable = new JCheckBox(ResCvt.getString("GLOBAL_SWITCHABLE"), _log.getBoolProperty(OLogBlocGenericUtils.toPetroSwitchableName(label.getText())));
            Object tabName = e.getValue().getProperty(OLogBlocGenericUtils.ATT_TABNAME);
            // Data without a TabName go to the tab "". Each row holds three cells: label,
            // definition and switch flag.
            JPanel panel = tabs.computeIfAbsent(tabName == null ? "" : tabName.toString(), t -> new JPanel(new GridLayout(0, 3, 3, 3)));
            panel.add(label);
            panel.add(define);
            panel.add(switchable);
            defines.put(key, define);
            switchables.put(key, switchable);
        }
        // the names a resource of the document takes, shown in the tab of the resource
        helper.getMapWithUserRessources().forEach((ress, content) -> content.getPetroProps().values().forEach(names -> names.forEach(name -> {
            // A resource whose name equals a TabName shares that tab.
            JPanel panel = tabs.computeIfAbsent(ress, t -> new JPanel(new GridLayout(0, 3, 3, 3)));
            panel.add(new JLabel(OLogBlocGenericUtils.toPetriPropName(name)));
            panel.add(new JLabel(ress));
            panel.add(new JLabel());
        })));
        // A single tab is shown bare. Several go in tabs, where the "" tab takes the model file's
        // name.
        JComponent box = tabs.size() == 1 ? tabs.values().iterator().next() : new JTabbedPane();
        if (box instanceof JTabbedPane) {
            tabs.forEach((name, panel) -> ((JTabbedPane) box).addTab(name.isEmpty() ? new java.io.File(file.toString()).getName() : name, panel));
        }
        // each definition read as a table cell reads it: the box shown again after a refusal
        Map<String, FormatLogicals> fls = new LinkedHashMap<>();
        // The box is shown again until every definition reads. Cancel undoes the constants the
        // reads created. With no properties, the box is never shown.
        do {
            if (!props.isEmpty() && !askProperties(box)) {
                _created.undo();
                return;
            }
        } while (!read(defines, fls));
        // A null model file removes the property, which falls back to the default model.
        put(ULogConnectGeneric.PROP_PETRI_FILE, stored);
        for (String key : props.keySet()) {
            String text = defines.get(key).getText().trim();
            String switchKey = OLogBlocGenericUtils.toPetroSwitchableName(OLogBlocGenericUtils.toPetriPropName(key));
            put(key, fls.get(key));
            // The switch flag is kept only beside a definition; an empty definition removes it.
            put(switchKey, text.isEmpty() ? null : new CvtBool(switchables.get(key).isSelected()));
        }
        set(_new);
    }

    /**
     * @return false, the user told, when a definition is not an expression of the document
     */
    private boolean read(Map<String, JTextField> defines, Map<String, FormatLogicals> fls) {
        try {
            for (Map.Entry<String, JTextField> e : defines.entrySet()) {
                String text = e.getValue().getText().trim();
                // An empty definition gives null, which set turns into removing the property.
                fls.put(e.getKey(), text.isEmpty() ? null
                        : ModelTableLogPropFL.read(_doc.getLogicalManager(), _created, text, OLogBlocGenericUtils.toPetriPropName(e.getKey())));
            }
            return true;
        } catch (GrifException e) {
            CvtOptionPane.showErrorDialog(getFrame(), e.getMessage());
            return false;
        }
    }

    private java.awt.Frame getFrame() {
        return _doc.getAppl() == null ? null : _doc.getAppl().getFrame();
    }

    /**
     * @return the model file the user gives, null when cancelled
     */
    protected Object askFile(Object current) {
        return JOptionPane.showInputDialog(getFrame(), ResCvt.getString("GLOBAL_PETRI_FILE"), _log.getUserUnderstandableName(), JOptionPane.PLAIN_MESSAGE, null, null,
                current);
    }

    /**
     * @return true when the user accepts the definitions of the box
     */
    protected boolean askProperties(JComponent box) {
        return JOptionPane.showConfirmDialog(getFrame(), box, _log.getUserUnderstandableName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }

    /** Records the new value of the property, and the one it has. */
    private void put(String key, Object value) {
        // Read before any set, so _old holds the values from before the command.
        _old.put(key, _log.getProperty(key));
        _new.put(key, value);
    }

    @Override
    public boolean noEffect() {
        // True when cancelled, or when every recorded value is equal to the one it replaces.
        return _new.isEmpty() || _new.equals(_old);
    }

    @Override
    public void undo() {
        set(_old);
        // Properties are restored before their constants are removed; redo recreates the constants
        // first. Definitions never refer to a missing constant.
        _created.undo();
    }

    @Override
    public void redo() {
        _created.redo();
        set(_new);
    }

    private void set(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            // Every change is framed by the will-be-modified and modified events, one pair per
            // property.
            _doc.getLogicalManager().fireWillBeModified(_log, e.getKey());
            // A null value removes the property rather than storing null.
            if (e.getValue() == null) {
                _log.removeProperty(e.getKey());
            } else {
                _log.setProperty(e.getKey(), e.getValue());
            }
            _doc.getLogicalManager().fireModified(_log, e.getKey());
        }
    }
}
