/*
 * Provides a Swing dialog panel for editing a block of code text, checking it, and keeping the
 * undo commands that the checks produce. The caller supplies the text, the document and an
 * optional command array through init; doCreate builds a toolbar of verify buttons and insertion
 * selectors above a vertical split of editor and error list. copyToCtrl loads the text into the
 * editor, and copyFromCtrl reads it back and validates it. Validation expands macros, checks the
 * syntax of the edited code and then of any expanded code, and runs a semantic check whose
 * commands go to the supplied array or to the document's undo stack. The editChg flag is set by
 * any edit and cleared on load or on a successful semantic check, and it decides whether
 * copyFromCtrl validates again.
 */
package Petri12.Tables;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Ctrl.TooltipComboBoxRenderer;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsVerifyHelper;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.Swing.CvtComboModelLog;
import Cvt.Util.Swing.textComponent.CvtTextComponentFactory;

import Moca.Functions.MocaFunction;
import Moca.Moca12ManagerEx;

import Petri12.QPreprocParserMacro;
import Petri12.QVerifyHelper;
import Petri12.Res.ResPetri12;
import Petri12.Utils.QTextCompletionProvider;

import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Exception.UserInterruptException;
import Util.Logging.GRIFMessage;
import Util.Logging.GRIFMessageEx;
import Util.Logging.GRIFMessageException;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Swing.ArrayListModel;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtJScrollPane;
import Util.Swing.CvtJTextArea;
import Util.Swing.CvtOptionPane;
import Util.Swing.CvtSplitPane;
import Util.Swing.GBC;
import Util.Swing.combo.CvtComboBox;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Base panel for text editing code.
 */
public class QPanelEditCode extends BoxDialogEXPanel {

    // Attributes
    protected Document doc;
    /**
     * Passed to both the syntax helper and the semantic helper; the value 7 also turns on if/while
     * functions in auto completion, and the sequential check box switches it between 7 and 4.
     */
    protected int targetType;
    /**
     * When true, validPanel runs the checks even if the code has not changed since the last load
     * or successful semantic check.
     */
    private boolean forceValidation = false;
    /**
     * Code exchanged with the caller: copyToCtrl writes it into the editor and copyFromCtrl
     * overwrites it with the editor content.
     */
    protected String   text;
    /**
     * When false, empty editor text makes copyFromCtrl throw; when true, empty text skips every
     * check.
     */
    protected boolean  allowEmptyCode = true;
    /**
     * When non-null, semantic commands are collected here and one undo reverts them all; when
     * null, they are pushed on the document undo stack and counted in nbrDocUndo.
     */
    protected CmdArray innerCmds;

    // Components
    protected CvtComboModelLog cstCBXModel, varCBXModel;
    /**
     * Built once, lazily, in initSelectors, and only when the function combo exists.
     */
    protected DefaultComboBoxModel<Object> functionsModel;
    /**
     * Holds either the editor alone or a horizontal split of editor and generated code, rebuilt by
     * displayGeneratedCodePanel.
     */
    private CvtJPanel  codePanel;
    protected CvtJTextArea codeEditJTA;
    /**
     * Read-only view of the macro-expanded code produced by the last verifySyntax(GRIFMessages)
     * call.
     */
    private CvtJTextArea codeGeneratedJTA;
    /**
     * Set by every document change of the editor, including the setText done in copyToCtrl, which
     * is why copyToCtrl resets it afterwards.
     */
    protected boolean      editChg;
    /**
     * Backs errorLst; each entry keeps the status that picks which text area its position refers
     * to.
     */
    protected ArrayListModel<MocaError> errorModel;
    protected JList<MocaError>          errorLst;
    /**
     * Undo button whose enabled state is kept in step by refreshUndo.
     */
    private JButton bCancel;
    /**
     * A divider location of 1.0 hides the error list; displayErrors moves it to 0.8 to show it.
     */
    protected CvtSplitPane splitter;
    /**
     * Passed unchanged to the semantic helper's verifySyntax.
     */
    private boolean TU;

    //-------------------------------------------------------------------------
    // Errors and help management
    //-------------------------------------------------------------------------
    protected static String regexError = "^line (\\d+) \\(char (\\d+)\\) : ";
    /**
     * Set after a syntax failure; its char group is used, and because displayError tests charPos
     * first, the line group is never used for this pattern.
     */
    protected static HelpPattern  hSyntax = new HelpPattern(Pattern.compile(regexError), 1, 2);
    /**
     * Set after a semantic failure; charPos is -1, so displayError selects the whole line from
     * group 1 instead of placing the caret.
     */
    protected static HelpPattern  hEval = new HelpPattern(Pattern.compile(regexError), 1, -1);
    /**
     * Replaced by whichever check failed last; displayError interprets every message, including
     * ones reselected later in the list, with this current pattern.
     */
    protected HelpPattern curHelp = null;

    /**
     * The three selector combos are created in createBtnsPanel and get their models in
     * initSelectors.
     */
    protected JComboBox<Object> butSelectVar;
    protected JComboBox<Object> butSelectCst;
    protected JComboBox<Object> butSelectFcts;

    /**
     * Created only when withSeq is true; isSeq is copied to and from it only in that mode.
     */
    private JCheckBox seqCB;
    private boolean isSeq;
    private boolean withSeq = false;

    /**
     * Persistent syntax helper to avoid creating a Moca at each verification.
     * It is reset in copyToCtrl() in order to force the Moca creation.
     */
    private transient MoK12HelpVerifySyntax vSyntax = null;

    /**
     * @return the verify syntax helper.
     */
    protected MoK12HelpVerifySyntax getVerifySyntaxHelper() {
        // Created on first use; copyToCtrl sets vSyntax to null so the next check builds a fresh
        // helper.
        if (vSyntax == null) {
            vSyntax = new MoK12HelpVerifySyntax();
        }
        return vSyntax;
    }

    /**
     * Tells whether a check failed and, if so, whether the error refers to the editor (CODE_ERROR)
     * or to the generated code area (GENERATED_CODE_ERROR).
     */
    protected enum CodeStatus {
        NO_ERROR, CODE_ERROR, GENERATED_CODE_ERROR;

        /**
         * @return if this status means that an error occured.
         */
        public boolean withError() {
            return this != NO_ERROR;
        }
    }

    /**
     * Defines a Moca prefix error message and the position to extract error code's part.
     */
    protected static class HelpPattern {
        /* Error message pattern */
        protected Pattern pattern;
        /* Position of group for Moca Error line */
        protected int     linePos;
        /* Position of group for Moca Error char position */
        protected int     charPos;

        /**
         * line and ch are regex group indices; a negative index means the message carries no such
         * part.
         */
        protected HelpPattern(Pattern p, int line, int ch) {
            pattern = p;
            linePos = line;
            charPos = ch;
        }

        public Pattern getPattern() {
            return pattern;
        }
    }

    /**
     * Error list entry pairing the message text with the status that decides which area
     * displayError targets.
     */
    protected static class MocaError {
        private String error;
        private CodeStatus status;

        public MocaError(String error, CodeStatus status) {
            this.error = error;
            this.status = status;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(status == CodeStatus.GENERATED_CODE_ERROR ? "<GeneratedCode>" : "<Code>");
            sb.append(" ").append(error);
            return sb.toString();
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setStatus(CodeStatus status) {
            this.status = status;
        }

        public String getError() {
            return error;
        }

        public CodeStatus getStatus() {
            return status;
        }
    }

    /**
     * Tracks the current layout so that displayGeneratedCodePanel rebuilds codePanel only when it
     * changes.
     */
    private boolean generatedCodeDisplay = false;

    //-------------------------------------------------------------------------
    // Constructors and initialisation
    //-------------------------------------------------------------------------
    protected int nbrDocUndo = 0;
    /**
     * Only stores the target type; components are built later, in doCreate.
     */
    public QPanelEditCode(int targetType) {
        setTargetType(targetType);
    }

    /**
     * withSeq has to be set before doCreate, because createBtnsPanel reads it to decide whether to
     * create the check box.
     */
    public QPanelEditCode(int targetType, boolean withSeq) {
        this(targetType);
        this.withSeq = withSeq;
    }

    @Override
    public void doCreate() {
        // Create
        setLayout(new BorderLayout());
        // The button panel is built first so that the selectors and bCancel exist before
        // copyToCtrl calls initSelectors and refreshUndo.
        add(createBtnsPanel(), BorderLayout.NORTH);

        codeEditJTA = new CvtJTextArea(5, 30);
        codeEditJTA.setName("editArea");
        codeEditJTA.setFont(new Font("Monospaced", Font.PLAIN, 12));
        codeEditJTA.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { editChg = true; }
            @Override
            public void removeUpdate(DocumentEvent e) { editChg = true; }
            @Override
            public void changedUpdate(DocumentEvent e) { editChg = true; }
        });

        codeGeneratedJTA = new CvtJTextArea();
        codeGeneratedJTA.setFont(new Font("Monospaced", Font.PLAIN, 12));
        codeGeneratedJTA.setEditable(false);
        // The generated area cannot be edited; showing the caret on focus makes the positions
        // placed by displayError visible.
        codeGeneratedJTA.addFocusListener(new FocusAdapter() {
            //set caret visible only for focus so the text isn't modifiable
            @Override
            public void focusGained(FocusEvent e) {
                codeGeneratedJTA.getCaret().setVisible(true);
            }
        });

        // errors list
        errorModel = new ArrayListModel<>();
        errorLst = new JList<>(errorModel);
        errorLst.setFont(new Font("Monospaced", Font.PLAIN, 12));
        // Ignores intermediate selection events and cleared selections (index -1), then moves the
        // caret to the selected message's position.
        errorLst.addListSelectionListener(e -> {
            // ignore extra messages
            if (e.getValueIsAdjusting()) {
                return;
            }
            int idx = errorLst.getSelectedIndex();
            if (idx < 0) {
                return;
            }
            MocaError msg = errorModel.get(idx);
            displayError(msg.getError(), msg.getStatus());
        });

        // gather shown components
        codePanel = new CvtJPanel();
        // At start the editor alone fills codePanel; the generated code area is added only when a
        // generated-code error occurs.
        codePanel.add(new CvtJScrollPane(codeEditJTA), 
                      new GBC(0,0).setWeight(100, 100).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH));
        // Resize weight 1.0 gives all extra height to the code, and divider location 1.0 keeps the
        // error list collapsed until displayErrors opens it.
        splitter = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, codePanel, new CvtJScrollPane(errorLst));
        splitter.setResizeWeight(1.0);
        splitter.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        splitter.setOneTouchExpandable(true); //collapse-un-collapse button
        splitter.setDividerLocation(1.0);
        splitter.setResizeWeight(1.0);
        add(splitter, BorderLayout.CENTER);
    }

    /*--------------------------------------------------------------------*/
    /*  Datas <--> controls                                               */
    /*--------------------------------------------------------------------*/

    @Override
    public void copyToCtrl() {
        // Errors are cleared and the cached syntax helper is dropped before the text is loaded, so
        // nothing from a previous session is kept.
        clearError();
        vSyntax = null; //reset Moca
        codeEditJTA.setText(text);
        codeEditJTA.requestFocus();
        codeGeneratedJTA.setText(null);
        displayGeneratedCodePanel(false);
        // Must come after setText, since setText fires the document listener and would otherwise
        // leave the code marked as edited.
        editChg = false;
        // Starts a new undo session, so onCancel and the undo button revert only commands added
        // after this load.
        nbrDocUndo = 0;
        if (withSeq)
            seqCB.setSelected(isSeq);
        refreshUndo();
        // Reads doc, so init must have been called before copyToCtrl.
        initSelectors();
        revalidate();
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        // Reads the editor text, then either rejects empty code (when empty code is not allowed)
        // or runs validPanel, which skips all checks unless the code was edited or validation is
        // forced.
        text = codeEditJTA.getText();
        if (withSeq)
            isSeq = seqCB.isSelected();

        // validate code only if user changed it
        if (text.isEmpty()) {
            if (!allowEmptyCode) {
                throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR"), codeEditJTA);
            }
        } else {
            GRIFMessages msgs = new GRIFMessages();
            CodeStatus error = validPanel(msgs);
            // Three outcomes on failure: messages with errors throw a DialogException, warnings
            // only ask the user whether to continue, and a failure with no messages aborts
            // silently.
            if (error.withError()) {
                if (msgs.containsErrors()) {
                    // Focus goes to the editor for CODE_ERROR and to the generated code area
                    // otherwise.
                    throw new DialogException(msgs, error == CodeStatus.CODE_ERROR ? codeEditJTA : codeGeneratedJTA);
                }
                if (msgs.containsWarnings()) {
                    String[] buttons = { ResCvt.getString("GLOBAL_CONTINUE"), ResCvt.getString("GLOBAL_CANCEL") };
                    int res = CvtOptionPane.showOptionDialog(this, msgs.getMessages(),
                            ResCvt.getString("GLOBAL_WARNING"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                            null, buttons, buttons[0]);
                    // Index 0 is the Continue button; Cancel or closing the dialog returns any
                    // other value and aborts the copy.
                    if (res != 0) {
                        throw new UserInterruptException(null, codeEditJTA);
                    }
                } else {
                    // Reached when a check failed without messages, for example after a user
                    // interrupt in the semantic helper.
                    throw new UserInterruptException(null, codeEditJTA);
                }
            }
        }
    }

    /**
     * Called when main dialog is cancelled: every command of this session is undone.
     */
    @Override
    public void onCancel() {
        // The first undo reverts every inner command at once in array mode; in document mode the
        // loop keeps popping until this session's count reaches 0 or the document refuses.
        undo();
        while (nbrDocUndo > 0 && doc.isCommandUndoPossible())
            undo();
    }

    /**
     * Does nothing before creation or when the requested layout is already shown; otherwise it
     * puts the same editor component into a new scroll pane, which detaches it from the old one.
     */
    private void displayGeneratedCodePanel(boolean displayGeneratedCodePanel) {
        // Nothing to do before the panel is created
        if (!isAlreadyCreated())
            return;

        if (generatedCodeDisplay == displayGeneratedCodePanel)
            return;

        codePanel.removeAll();
        if (displayGeneratedCodePanel) {
            CvtSplitPane paneCode = new CvtSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                                     new CvtJScrollPane(codeEditJTA), 
                                                     new CvtJScrollPane(codeGeneratedJTA));
            // Gives the editor seven eighths of the current width, e.g. 700 px of an 800 px panel.
            paneCode.setDividerLocation(7*getWidth()/8);
            paneCode.setOneTouchExpandable(true); //display collapse--un-collapse button
            paneCode.setResizeWeight(1.0);
            codePanel.add(paneCode, 
                          new GBC(0,0).setWeight(100, 100).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH));
        } else {
            codePanel.add(new CvtJScrollPane(codeEditJTA), 
                          new GBC(0,0).setWeight(100, 100).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH));
        }
        generatedCodeDisplay = displayGeneratedCodePanel;
        revalidate();
    }

    //-------------------------------------------------------------------------
    // Initialisation
    //-------------------------------------------------------------------------
    public void init(String txt, Document d, CmdArray cmds) {
        text      = txt;
        doc       = d;
        innerCmds = cmds;
    }

    public CmdArray getCommands() {
        return innerCmds;
    }

    /**
     * Combo models are created once and afterwards only re-pointed when the document's data
     * manager differs, so a reused panel follows a new document.
     */
    protected void initSelectors() {
        DataManager docMng = doc.getLogicalManager();
        // Global constants
        if (cstCBXModel == null) {
            cstCBXModel = new CvtComboModelLog(docMng, true, 101);
            butSelectCst.setModel(cstCBXModel);
        }
        if (cstCBXModel.getDataManager() != docMng) {
            cstCBXModel.setManager(docMng);
        }

        // Variables
        if (varCBXModel == null) {
            varCBXModel = new CvtComboModelLog(docMng, true, 100);
            butSelectVar.setModel(varCBXModel);
        }
        if (varCBXModel.getDataManager() != docMng) {
            varCBXModel.setManager(docMng);
        }

        // Functions
        if (functionsModel == null && butSelectFcts != null) {
            // Casts the logical manager to Moca12ManagerEx to obtain the function list.
            Moca12ManagerEx mocaManager = (Moca12ManagerEx) doc.getLogicalManager();
            List<MocaFunction> functs = mocaManager.getMocaFunctions();
            functionsModel = new DefaultComboBoxModel<Object>(functs.toArray());
            butSelectFcts.setModel(functionsModel);

            // Descriptions are collected in the same order as the model so that the renderer can
            // pair each tooltip with its entry.
            ArrayList<String> functToolTips = new ArrayList<String>();
            for (MocaFunction mocaFunction : functs) {
                functToolTips.add(mocaFunction.getDesc());
            }

            // Besides rendering, sets the combo's own tooltip to the rendered value's description,
            // or to its text when it is not a MocaFunction.
            butSelectFcts.setRenderer(new TooltipComboBoxRenderer(functToolTips) {
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if (value instanceof MocaFunction)
                        butSelectFcts.setToolTipText(((MocaFunction) value).getDesc());
                    else
                        butSelectFcts.setToolTipText(value != null ? value.toString() : null);
                    return lbl;
                }
            });
        }

        // auto completion and tool tips
        QTextCompletionProvider provider = QTextCompletionProvider.getInstance();
        provider.setDocument(doc);
        provider.withIfWhileFunc(7 == targetType);
        CvtTextComponentFactory.setAutoCompletionManager(codeEditJTA, provider);
        CvtTextComponentFactory.setToolTipManager(codeEditJTA, doc.getLogicalManager());
    }

    public void requestTextFocus() {
        if (codeEditJTA != null) {
            codeEditJTA.requestFocus();
        }
    }

    /*--------------------------------------------------------------------*/
    /*  Services                                                          */
    /*--------------------------------------------------------------------*/
    /**
     * @return code to verify.
     */
    public String getCodeToVerify() {
        // Raw editor text; verifySyntax compares checked code against this value to decide which
        // area an error belongs to.
        return codeEditJTA.getText();
    }

    /**
     * Verify syntax.
     * 
     * @param msgs
     *            the grif message list to collect typed error.
     * @return type error.
     */
    protected CodeStatus verifySyntax(GRIFMessages msgs) {
        // Expands macros and shows the result, checks the editor code first and, only if that
        // passes and expansion changed the text, checks the expanded code; the generated area is
        // shown only for a generated-code failure.
        String code = codeEditJTA.getText();
        String generatedCode = parseCodeForMacro(code);
        codeGeneratedJTA.setText(generatedCode);
        if (!verifySyntax(msgs, getCodeToVerify())) {
            displayGeneratedCodePanel(false);
            return CodeStatus.CODE_ERROR;
        }

        // test the generated code if macro is present
        boolean withGeneratedCode = generatedCode != null && !generatedCode.equals(code);
        if (withGeneratedCode && !verifySyntax(msgs, generatedCode)) {
            displayGeneratedCodePanel(true);
            return CodeStatus.GENERATED_CODE_ERROR;
        }
        displayGeneratedCodePanel(false);
        return CodeStatus.NO_ERROR;
    }

    /**
     * Verify syntax from code.
     * 
     * @param msgs
     *            the grif message list to collect typed error.
     * @param code
     *            to verify.
     * @return {@code true} if no error, {@code false} else.
     */
    protected boolean verifySyntax(GRIFMessages msgs, String code) {
        // The target is set on every call because the sequential check box can change it between
        // checks.
        MoK12HelpVerifySyntax syntaxHelper = getVerifySyntaxHelper();
        syntaxHelper.setTarget(targetType);
        try {
            syntaxHelper.setCode(code);
            MoKSimulator.verifyCode(syntaxHelper);
        } catch (MocaException me) {
            curHelp = hSyntax;
            // Text equal to getCodeToVerify is reported as CODE_ERROR; any other text, i.e. the
            // expanded code, as GENERATED_CODE_ERROR.
            treatError(msgs, QVerifyHelper.getMessages(me.getMessage()),
                    code.equals(getCodeToVerify())
                        ? CodeStatus.CODE_ERROR
                        : CodeStatus.GENERATED_CODE_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Validates the physical semantic. Keeps undo commands if any.
     * 
     * @param msgs
     *            the grif message list to collect typed error.
     * @return {@code true} if operation succeed.
     */
    protected boolean verifySemantic(GRIFMessages msgs) {
        // The helper records the changes it makes in a fresh CmdArray; the finally block hands
        // them to addCmds even when the check throws, so partial changes stay undoable.
        DataManager mng = doc.getLogicalManager();
        FormatLogsVerifyHelper helper = createSemanticVerifyHelper(mng);

        CmdArray cmds = new CmdArray(doc);
        try {
            helper.verifySyntax(mng, cmds, false, targetType, TU, getCodeToVerify());
        } catch (GrifException me) {
            curHelp = hEval;
            // A message containing "error" is an error; anything else becomes a warning with
            // NO_ERROR status, but the method still returns false.
            if (me.getMessage().contains("error")) {
                treatError(msgs, new GRIFMessages(new GRIFMessageException(me)), CodeStatus.CODE_ERROR);
                return false;
            }
            //warning
            GRIFMessageEx msg = new GRIFMessageEx(Level.WARNING, null, null, me.getMessage());
            treatError(msgs, new GRIFMessages(msg), CodeStatus.NO_ERROR);
            return false;
        } finally {
            addCmds(cmds);
        }
        // A user interrupt is a failure with no message.
        if (helper.getUserInterrupt()) {
            return false;
        }

        // Marks the code as checked so copyFromCtrl skips revalidation unless it is edited again
        // or validation is forced.
        editChg = false;
        return true;
    }

    /**
     * Displays the errors in the error list and collects them.
     * 
     * @param msgs
     *            the grif message list to collect typed error.
     * @param errors
     *            to display.
     * @param status
     *            of error.
     */
    protected void treatError(GRIFMessages msgs, GRIFMessages errors, CodeStatus status) {
        // display error/warning in controls
        displayErrors(msgs == null, errors, status);
        if (msgs != null) {
            msgs.addMessages(errors);
        }
    }

    /**
     * Creates the verify helper used to proceed semantic verification.
     */
    protected FormatLogsVerifyHelper createSemanticVerifyHelper(DataManager mng) {
        // Hook returning the data manager's own syntax verify helper; it can be overridden to
        // supply another one.
        return mng.getSyntaxVerifyHelper();
    }

    /**
     * Calls the virtual verification if changes exist.
     * 
     * @param msgs
     *            the grif message list to collect typed error.
     * @return the status of the control.
     */
    public CodeStatus validPanel(GRIFMessages msgs) {
        // Syntax is checked before semantics, and semantics run only when the syntax is clean.
        if (!editChg && !forceValidation) {
            return CodeStatus.NO_ERROR;
        }

        CodeStatus error = verifySyntax(msgs);
        if (error.withError()) {
            return error;
        }
        // Any semantic failure, including a warning or an interrupt, is reported as CODE_ERROR.
        return verifySemantic(msgs) ? CodeStatus.NO_ERROR : CodeStatus.CODE_ERROR;
    }

    /**
     * Refreshes undo state (in top level or in a window).
     */
    private void refreshUndo() {
        // In array mode the button is enabled when the array holds commands; in document mode,
        // when this session added commands and the document can undo.
        if (innerCmds != null)
            bCancel.setEnabled(innerCmds.sizeOfCmds() > 0);
        else
            bCancel.setEnabled(nbrDocUndo > 0 && doc.isCommandUndoPossible());
    }

    /**
     * Adds a new undo cmd to document.
     * 
     * @param cmd
     *            the command to add.
     */
    protected void addCmds(Command cmd) {
        // Commands without effect are dropped so that nbrDocUndo counts only real undo steps.
        if (cmd.noEffect())
            return;

        if (innerCmds != null) {
            innerCmds.add(cmd);
        } else { // top level edition
            doc.addCommandUndo(cmd);
            nbrDocUndo++;
        }
        refreshUndo();
    }

    /**
     * Cancels the current modification.
     */
    protected void undo() {
        // Array mode reverts and empties all collected commands in one call; document mode reverts
        // one command per call.
        if (innerCmds != null) {
            innerCmds.undo();
            innerCmds.clear();
        } else if (nbrDocUndo > 0 && doc.isCommandUndoPossible()) {
            doc.selectedUndo();
            nbrDocUndo--;
        }
        refreshUndo();
    }

    /*--------------------------------------------------------------------*/
    /*  Error display                                                     */
    /*--------------------------------------------------------------------*/
    /**
     * Hides the error list.
     */
    protected void clearError() {
        // Collapses the error list and empties it.
        splitter.setDividerLocation(1.0);
        errorModel.clear();
    }

    /**
     * Selects the code that corresponds to Moca error, and display other error
     * in the error list.
     * 
     * @param showErrorPanel
     *            if the error panel must be displayed.
     * @param msgs
     *            the grif error list to be displayed.
     * @param status
     *            of the error(s).
     */
    protected void displayErrors(boolean showErrorPanel, GRIFMessages msgs, CodeStatus status) {
        // open error part
        if (showErrorPanel) {
            // Gives 80% of the height to the code panel.
            splitter.setDividerLocation(0.8); // 80% for code panel
        }

        // display errors and warnings,
        List<MocaError> mocaMsgs = new ArrayList<MocaError>();
        // Each message is wrapped with the same status, so all entries of one call point to the
        // same area.
        for (GRIFMessage msg : msgs) {
            mocaMsgs.add(new MocaError(msg.getMessage(), status));
        }

        // first error is selected
        errorModel.setList(mocaMsgs);
        // selLine becomes the first index whose message yields a position; selecting it fires the
        // list listener, which positions the caret on it once more.
        int selLine = -1;
        for (int i = 0; i < mocaMsgs.size(); i++) {
            if (selLine == -1 && displayError(mocaMsgs.get(i).getError(), status)) {
                selLine = i;
            }
        }
        if (selLine != -1) {
            errorLst.setSelectedIndex(selLine); // display first error
            // selected
        }
    }

    /**
     * Finds the position of the text in the edit area from Moca error message.
     * The parsing of the moca message depends on the type of test. {@code tok} is
     * like "line 2 (char 8) : no rule matches token".
     * 
     * @param tok
     *            the error message to display
     * @param status
     *            of the error, selects the code or generated code area
     * @return {@code true} if position is found in edit area, {@code false} if
     *         position is not found.
     */
    protected boolean displayError(String tok, CodeStatus status) {
        Matcher match = curHelp.pattern.matcher(tok);
        if (!match.find()) {
            return false;
        }

        CvtJTextArea txtComp = status == CodeStatus.GENERATED_CODE_ERROR
            ? codeGeneratedJTA
            : codeEditJTA;

        // A char position takes priority over a line position and is used directly as a caret
        // offset in the area's text.
        if (curHelp.charPos >= 0) {
            int pos = Integer.parseInt(match.group(curHelp.charPos));

            txtComp.requestFocusInWindow();
            txtComp.setCaretPosition(pos);
            return true;
        }
        if (curHelp.linePos >= 0) {
            int line = Integer.parseInt(match.group(curHelp.linePos));

            txtComp.requestFocusInWindow();
            int begin = txtComp.getPositionOfLine(line);
            txtComp.setCaretPosition(begin);
            int end = txtComp.getPositionOfLine(line + 1);
            txtComp.moveCaretPosition(end);
            return true;
        }
        return false;
    }

    /*--------------------------------------------------------------------*/
    /*  GUI Elements                                                      */
    /*--------------------------------------------------------------------*/
    private JPanel createBtnsPanel() {
        // x advances one grid column per block; the function selector takes the last column, so x
        // is not incremented there.
        JPanel butBox = new CvtJPanel(new GridBagLayout());
        int x = 0;
        if (withSeq) {
            seqCB = new JCheckBox(ResPetri12.getString("DLG_TRANS_SEQUENTIAL"), false);
            butBox.add(seqCB, new GBC(x++, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0));
            // Changes the target type at once, so the next check uses it; isSeq itself is updated
            // only in copyFromCtrl.
            seqCB.addActionListener(e -> {
                if (seqCB.isSelected()) {
                    setTargetType(7);
                } else {
                    setTargetType(4);
                }
            });
        }
        butBox.add(createVerifyPanel(), new GBC(x++, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0));

        butSelectVar = new CvtComboBox<>();
        butBox.add(createSelector("GLOBAL_VARIABLES", butSelectVar),
                          new GBC(x++, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

        butSelectCst = new CvtComboBox<>();
        butBox.add(createSelector("GLOBAL_CONSTANTS", butSelectCst),
                          new GBC(x++, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setAnchor(GridBagConstraints.WEST));

        butSelectFcts = new CvtComboBox<>();
        // A MocaFunction is inserted as its generated call text; any other item as its text
        // followed by "()".
        ActionListener mocaFunctAct = e -> {
            Object selected = butSelectFcts.getSelectedItem();
            if (selected instanceof MocaFunction) {
                MocaFunction func = (MocaFunction) selected;
                codeEditJTA.replaceSelection(func.writeMocaFunction() + " ");
                requestTextFocus();
            } else if (selected != null) {
                codeEditJTA.replaceSelection(selected + "() ");
                requestTextFocus();
            }
        };
        butBox.add(createSelector("GLOBAL_FUNCTIONS", butSelectFcts, mocaFunctAct), 
                          new GBC(x, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setAnchor(GridBagConstraints.WEST));

        return butBox;
    }

    /**
     * Creates the button panel for Syntactical, semantic and undo commands.
     */
    private JPanel createVerifyPanel() {
        JPanel verifyPanel = new CvtJPanel();
        verifyPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_VERIFICATION")));

        JButton syntax = new JButton(ResCvt.getString("GLOBAL_SYNTACTICAL"));
        syntax.addActionListener(e -> {
            // Passing null msgs shows errors directly with the error panel opened; a clean check
            // clears the list.
            if (verifySyntax(null) == CodeStatus.NO_ERROR) {
                clearError();
            }
        });
        verifyPanel.add(syntax, new GBC(0, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0));

        JButton semantic = new JButton(ResCvt.getString("GLOBAL_SEMANTIC"));
        semantic.setName("semanticBtn");
        semantic.addActionListener(e -> {
            if (verifySemantic(null)) {
                clearError();
            }
        });
        verifyPanel.add(semantic, new GBC(1, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0));

        bCancel = new JButton(ResIcon.getIcon("undo.gif"));
        bCancel.setName("cancelBtn");
        // Reverts one document command, or all inner commands in array mode.
        bCancel.addActionListener(e -> undo());
        verifyPanel.add(bCancel, new GBC(2, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0));

        return verifyPanel;
    }

    /**
     * Default action replaces the editor selection with the selected item's text and a trailing
     * space.
     */
    private JPanel createSelector(String nameTitle, JComboBox<Object> cb) {
        return createSelector(nameTitle, cb, e -> {
            Object selected = cb.getSelectedItem();
            if (selected != null) {
                codeEditJTA.replaceSelection(selected + " ");
                requestTextFocus();
            }
        });
    }

    /**
     * Wraps the combo, held at a 100x20 preferred and minimum size, and a plus button that runs
     * act in a titled panel.
     */
    private JPanel createSelector(String nameTitle, JComboBox<Object> cb, ActionListener act) {
        CvtJPanel varSelector = new CvtJPanel(new GridBagLayout());
        varSelector.setBorder(new CompoundBorder(new TitledBorder(ResCvt.getString(nameTitle)),
                new EmptyBorder(0, 0, 0, 0)));
        JButton butAdd = new JButton(ResIcon.getIcon("PLUS_RED"));
        butAdd.setBackground(varSelector.getBackground());
        butAdd.addActionListener(act);
        butAdd.setBorder(new EmptyBorder(0, 0, 0, 0));
        butAdd.setToolTipText(ResCvt.getString("GLOBAL_ADD"));

        cb.setPreferredSize(new Dimension(100, 20));
        cb.setMinimumSize(new Dimension(100, 20));
        varSelector.add(cb, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
        varSelector.add(butAdd,
                          new GBC(1, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(0, 3, 0, 0));
        return varSelector;
    }

    /**
     * Generates code without macro.
     * 
     * @param text
     *            with macro.
     * @return code without macro.
     */
    private String parseCodeForMacro(String text) {
        // A fresh parser is used for each call; errors reported by the parser or thrown by it are
        // logged, and the original text is returned unchanged.
        QPreprocParserMacro parserMacro = new QPreprocParserMacro(doc.getLogicalManager());
        parserMacro.restart(new StringReader(text));

        String errors;
        try {
            parserMacro.run();
            errors = parserMacro.getErrors();
        } catch (Exception error) {
            errors = error.getMessage();
        }

        if (errors != null && !errors.isEmpty()) {
            Loggeur.log(Level.SEVERE, errors);
            return text;
        }
        return parserMacro.getCode();
    }

    // Getters & Setters region
    /**
     * Sets the type of target of panel (test, action ...)
     */
    public void setTargetType(int targetType) {
        // Takes effect at the next syntax or semantic check and at the next initSelectors.
        this.targetType = targetType;
    }

    /**
     * Sets the flag to force verification of panel on copyFromCtrl.
     *
     * @param toForce
     *            to force
     */
    public void setForceValidation(boolean toForce) {
        // Read by validPanel, which copyFromCtrl calls.
        this.forceValidation = toForce;
    }

    /**
     * Sets the text (start code)
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the text.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Allows to have empty code.
     */
    public void setAllowEmptyCode(boolean allowEmptyCode) {
        this.allowEmptyCode = allowEmptyCode;
    }

    /**
     * Value passed to the semantic helper.
     */
    public void setTU(boolean tU) {
        TU = tU;
    }

    public boolean isSeq() {
        return isSeq;
    }

    /**
     * Shown in the check box at the next copyToCtrl when withSeq is true.
     */
    public void setSeq(boolean isSeq) {
        this.isSeq = isSeq;
    }
}
