package Util.BoxDialog;

import Cvt.Help.CvtHelp;
import Cvt.Help.CvtHelpID;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Exception.UserInterruptException;
import Util.Swing.CvtOptionPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog with OK, Cancel and Help buttons: the controls are filled by copyToCtrl, read back
 * by copyFromCtrl on OK.
 */
public class BoxDialogEX extends JDialog {
    private final JPanel _buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private boolean _ok = false;

    public BoxDialogEX(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        // Closing from the window frame goes through onCancel, so it behaves exactly like Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
    }

    /** Builds the controls. */
    protected void doCreate() {
    }

    /** Fills the controls. */
    protected void copyToCtrl() {
    }

    /**
     * Reads the controls.
     *
     * @throws DialogException when a value can't be taken: the dialog stays open
     */
    protected void copyFromCtrl() throws DialogException {
    }

    protected void onCancel() {
        _ok = false;
        dispose();
    }

    protected void onOK() {
        try {
            copyFromCtrl();
        } catch (DialogException e) {
            // A UserInterruptException shows no message. In every case the dialog stays open, with
            // the focus on the faulty control when one is known.
            if (!(e instanceof UserInterruptException))
                CvtOptionPane.showErrorDialog(this, e.getMessage());
            if (e.getSrc() != null) {
                e.getSrc().requestFocus();
            }
            return;
        }
        // Set only after copyFromCtrl succeeds, so DoModal returns true only once the values have
        // been read.
        _ok = true;
        dispose();
    }

    /**
     * Puts the content above the buttons and sizes the dialog.
     */
    protected void classicInit(JComponent content) {
        getContentPane().add(content, BorderLayout.CENTER);
        // Buttons are added before pack so their size is counted.
        addButtons();
        getContentPane().add(_buttonsPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    protected void addButtons() {
        addButtons(true, true, true);
    }

    protected void addButtons(boolean ok, boolean cancel, boolean help) {
        if (ok) {
            JButton btn = new JButton(ResCvt.getString("GLOBAL_OK"));
            btn.addActionListener(e -> onOK());
            // OK is the default button, so Enter triggers onOK.
            getRootPane().setDefaultButton(btn);
            _buttonsPanel.add(btn);
        }
        if (cancel) {
            JButton btn = new JButton(ResCvt.getString("GLOBAL_CANCEL"));
            btn.addActionListener(e -> onCancel());
            _buttonsPanel.add(btn);
        }
        if (help) {
            JButton btn = new JButton(ResCvt.getString("GLOBAL_HELP"));
            btn.addActionListener(e -> CvtHelp.displayModuleHelp(this, getHelpID(), e));
            _buttonsPanel.add(btn);
        }
    }

    /**
     * Shows the dialog until it is closed.
     *
     * @return true when it was closed by OK
     */
    public boolean DoModal() {
        // The order matters: the controls are built, then filled, then shown.
        doCreate();
        copyToCtrl();
        // The dialog is application-modal, so this blocks until dispose and _ok is read after
        // closing.
        setVisible(true);
        return _ok;
    }

    /**
     * @return the page of the manual the Help button opens
     */
    protected String getHelpID() {
        return CvtHelpID.HOME;
    }
}
