package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petro.Doc.OLogFlow;

import Util.Bean.CvtLong;
import Util.Logging.GRIFMessages;
import Util.Swing.CvtOptionPane;

import java.awt.GridLayout;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates a flow, or edits one: its name and description are asked until the name is one no other
 * flow has, or the user cancels.
 */
public class OCmdEditFlow extends Command {
    private final OLogFlow _flow;
    private final boolean _create;
    private String[] _old;
    private String[] _new;

    /** Creates a flow. */
    public OCmdEditFlow(Document doc) {
        this(doc, new OLogFlow(), true);
    }

    /** Edits the flow. */
    public OCmdEditFlow(Document doc, OLogFlow flow) {
        this(doc, flow, false);
    }

    private OCmdEditFlow(Document doc, OLogFlow flow, boolean create) {
        super(doc);
        _flow = flow;
        _create = create;
    }

    @Override
    public void firstdo() {
        DataManager mng = _doc.getLogicalManager();
        if (_create) {
            // A new flow takes the ID after the last flow ID, e.g. 8 after 7, and starts with an
            // empty name and description.
            _flow.setProperty("ID", new CvtLong(mng.getLastID(OLogFlow.DATA_TYPE) + 1));
            _flow.setProperty("Name", "");
            _flow.setProperty("Desc", "");
        }
        _old = new String[] { (String) _flow.getProperty("Name"), (String) _flow.getProperty("Desc") };
        // The dialog opens on the current values, then on the last refused ones, so the user keeps
        // what was typed.
        String[] values = _old;
        // Loops until a name passes or the user cancels. On cancel _new stays null and the command
        // has no effect.
        while ((values = ask(values)) != null) {
            GRIFMessages msgs = new GRIFMessages();
            if (verifyName(msgs, mng, _flow, values[0])) {
                _new = values;
                // redo sets the values and, for a new flow, adds it to the manager.
                redo();
                return;
            }
            refuse(msgs);
        }
    }

    /**
     * @return false, the error in msgs, when the name is not one the expressions can use or is the
     *         name of another flow
     */
    public static boolean verifyName(GRIFMessages msgs, DataManager mng, OLogFlow flow, String name) {
        // First the name rules of the manager, then uniqueness among the flows. The flow itself
        // may keep its own name.
        if (!mng.verifyName(msgs, 100, name)) {
            return false;
        }
        Logical other = mng.findByName(OLogFlow.DATA_TYPE, name);
        if (other != null && other != flow) {
            msgs.addError(ResCvt.msgFormat("VERIFY_NAME_USED_MF", name));
            return false;
        }
        return true;
    }

    /**
     * Asks the name and description of the flow.
     *
     * @return the name and description given, null when the user cancels
     */
    protected String[] ask(String[] values) {
        JTextField name = new JTextField(values[0], 25);
        JTextField desc = new JTextField(values[1], 25);
        JPanel panel = new JPanel(new GridLayout(2, 2, 3, 3));
        panel.add(new JLabel(ResCvt.getString("GLOBAL_NAME")));
        panel.add(name);
        panel.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")));
        panel.add(desc);
        int res = JOptionPane.showConfirmDialog(_doc.getAppl() == null ? null : _doc.getAppl().getFrame(), panel, ResCvt.getString("GLOBAL_FLOW"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // The name is trimmed. The description is kept as typed.
        return res == JOptionPane.OK_OPTION ? new String[] { name.getText().trim(), desc.getText() } : null;
    }

    /** Tells the user why the name is refused. */
    protected void refuse(GRIFMessages msgs) {
        CvtOptionPane.showErrorDialog(_doc.getAppl() == null ? null : _doc.getAppl().getFrame(), msgs.getMessages());
    }

    @Override
    public boolean noEffect() {
        // An accepted creation always has an effect. An edit has none when the name and
        // description are both unchanged.
        return _new == null || !_create && Objects.equals(_old[0], _new[0]) && Objects.equals(_old[1], _new[1]);
    }

    /**
     * @return the flow created, null when editing
     */
    public Logical getCreatedLog() {
        return _create ? _flow : null;
    }

    @Override
    public void undo() {
        if (_new == null) {
            return;
        }
        if (_create) {
            // Undoing a creation removes the flow. Its name and description stay set for redo.
            _doc.getLogicalManager().remove(_flow);
        } else {
            set(_old);
        }
    }

    @Override
    public void redo() {
        if (_new == null) {
            return;
        }
        set(_new);
        if (_create) {
            // The name is set before the flow joins the manager.
            _doc.getLogicalManager().add(_flow);
        }
    }

    private void set(String[] values) {
        DataManager mng = _doc.getLogicalManager();
        // Listeners are told before and after, under key Name, even when only the description
        // changes.
        mng.fireWillBeModified(_flow, "Name");
        _flow.setProperty("Name", values[0]);
        _flow.setProperty("Desc", values[1]);
        mng.fireModified(_flow, "Name");
    }
}
