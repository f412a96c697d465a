package Cvt;

import Cvt.Cmd.Command;
import Cvt.Graphic.ToolGraph;
import Cvt.Help.CvtHelp;
import Cvt.Help.CvtHelpID;
import Cvt.Launcher.LockUtility;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Plugin.PluginManager;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.Templates.Tree.TemplateUtils;

import Util.Appl.ApplWithDocHelp;
import Util.Appl.Option.OptionsToolsInterface;
import Util.Logging.CvtHandler;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * Base of the module programs (Petri, SIL, Risk...): the current application with its main window
 * (menus of the document's actions, palette of its tools, view of the current page), its current
 * document and mode, and the resource bundles the shared resources are looked up in.
 */
public abstract class Appl extends ApplWithDocHelp {
    /** The modes of a module program: editing the document, or running it (simulation...). */
    public enum Mode {
        /**
         * Only CREATE counts as editing. Every new or opened document is put back in CREATE by
         * setDocument.
         */
        CREATE, RUN;

        public boolean isCreateMode() {
            return this == CREATE;
        }
    }

    /**
     * The values the launcher saves as "Language" in its ini file. readLauncherLanguage reads any
     * value but 0 as English.
     */
    public static final int FRENCH_LANGUAGE = 0;
    public static final int ENGLISH_LANGUAGE = 1;
    /** the key of the recent files in the user ini file of the program, as the launcher reads them */
    public static final String RECENT_FILE_KEY = "RecentFile";
    /**
     * Keys go from RecentFile0 to RecentFile9. Files past the tenth are dropped when the list is
     * written.
     */
    public static final int MAX_RECENT_FILES = 10;

    /** the bundles of icons of the program, looked up in this order (Cvt.Res.ResIcon) */
    protected static List<String> _resourceIconsBundles = new ArrayList<>();
    /** the bundles of fonts of the program, looked up in this order (Cvt.Res.ResFont) */
    protected static ArrayList<String> _resourceFontBundles = new ArrayList<>();

    protected Document _doc;
    private final DocHolder _docHolder = new DocHolder();
    protected Mode _currentMode = Mode.CREATE;
    protected JFrame _frame;
    protected View _view;
    /** the file of the document, null for a new one */
    protected File _file;
    /**
     * The program's own clipboard, separate from the system one, so copies of tools stay inside
     * this program.
     */
    private final Clipboard _clipboard = new Clipboard("GRIF");
    private final OptionsTools _applOptions = new OptionsTools();
    private int _lgg = ENGLISH_LANGUAGE;
    private JToolBar _palette;

    /**
     * @return the running module program, null when the running program is none (the launcher)
     */
    public static Appl getAppl() {
        // The application is read twice, so the cast only happens when the instanceof test passed
        // on the same object.
        return getApplication() instanceof Appl ? (Appl) getApplication() : null;
    }

    public static List<String> getResourceIconsBundles() {
        return _resourceIconsBundles;
    }

    public static ArrayList<String> getResourceFontBundles() {
        return _resourceFontBundles;
    }

    /**
     * @return the current document, null when none is open
     */
    public Document getDocument() {
        return _doc;
    }

    /**
     * @return the holder of the document, whose listeners hear each new document
     */
    public DocHolder getDoc() {
        return _docHolder;
    }

    public Mode getCurrentMode() {
        return _currentMode;
    }

    /**
     * @return the window that has the focus (a dialog over the frame...), else the frame
     */
    public Window getCurrentWindowFocusOwner() {
        Window win = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        return win != null ? win : getFrame();
    }

    /**
     * @return the view of the current page, null when the program has no window
     */
    public View getView() {
        return _view;
    }

    /**
     * @return the clipboard of the program, where the copies of tools go
     */
    public Clipboard getClipboard() {
        return _clipboard;
    }

    public File getFile() {
        return _file;
    }

    //---------------------------------------------------------------- what the program sets
    /**
     * @return a new empty document of the program
     */
    public abstract Document createDocument();

    /**
     * Takes the locale into the resource bundles of the program (the shared ones are done).
     */
    protected void updateRessources(Locale loc) {
    }

    //---------------------------------------------------------------- Application
    @Override
    public OptionsToolsInterface getApplOptions() {
        return _applOptions;
    }

    @Override
    public OptionsToolsInterface getDocOptions() {
        // Null when no document is open, so callers of getOptionsTools(1) must check for null.
        return _doc == null ? null : _doc.getDocOptions();
    }

    /**
     * @param type 0 for the options of the program, else those of the document
     */
    @Override
    public OptionsToolsInterface getOptionsTools(int type) {
        return type == 0 ? getApplOptions() : getDocOptions();
    }

    @Override
    public Frame getFrame() {
        return _frame;
    }

    @Override
    public String getUserHomeDir() {
        return "GRIF";
    }

    @Override
    public String getLogPropertiesPath() {
        // "." is the working directory, so Bin/log.properties is found only when the program is
        // started from its installation folder.
        return new File(new File(".", "Bin"), "log.properties").getAbsolutePath();
    }

    @Override
    public int getLanguage() {
        return _lgg;
    }

    /** Opens the manual of the program (Help/<language>/html of its installation folder). */
    @Override
    public void displayHelp(Component parent, String helpID, ActionEvent e) {
        CvtHelp.displayHelp(parent, GrifDirectories.getModuleDocHTMLFile(this), helpID, e);
    }

    /**
     * Starts the program again, with its document (saved first when the user agrees).
     *
     * @param ask true to ask the user first
     */
    public static void restart(Appl appl, boolean ask) {
        // Any answer but Yes, including closing the box, leaves the program running.
        if (ask && javax.swing.JOptionPane.showConfirmDialog(appl.getFrame(), ResCvt.getString("APPL_RESTART_CONFIRM"), appl.getID(), javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION) {
            return;
        }
        // The user may save here or cancel. A cancel stops the restart before any process is
        // started.
        if (!appl.closeDocument()) {
            return;
        }
        List<String> cmd = new ArrayList<>();
        // Same Java, same class path and same module folder as this process. The main class is the
        // program's own class.
        cmd.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getAbsolutePath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-D" + GrifDirectories.MODULE_PATH_SYS_VAR + "=" + GrifDirectories.getModuleExecutionPath());
        cmd.add(appl.getClass().getName());
        // A document that never had a file passes no argument, so the new process starts on an
        // empty document.
        if (appl._file != null) {
            cmd.add(appl._file.getAbsolutePath());
        }
        try {
            // inheritIO sends the new process's output to the same console as this one.
            new ProcessBuilder(cmd).inheritIO().start();
            // Plugins are ended and the lock removed before exiting. If the start fails, this
            // process stays open and only logs the error.
            appl.doClose();
            System.exit(0);
        } catch (IOException e) {
            Loggeur.log(e);
        }
    }

    //---------------------------------------------------------------- start
    /**
     * Starts the program: logs, language of the launcher, resources, plugins, then the main window
     * with a new document, or the file given as first argument.
     */
    public void start(String[] args) {
        // Set first, so getAppl works in every step below.
        setAppl(this);
        // The look and feel must be set before any Swing component is made.
        FlatLightLaf.setup();
        // The log folder is set before the log configuration is loaded, so the logs go to this
        // program's user folder.
        CvtHandler.setLogRoot(GrifDirectories.getModuleHomeForUser(getID()));
        Loggeur.loadConfig(this);
        Loggeur.log(Loggeur.INFO, "Module : " + getID());
        LockUtility.createLock(getID());
        // The locale is settled before any resource text is read: the shared bundles first, then
        // the program's own.
        _lgg = readLauncherLanguage();
        Locale loc = _lgg == FRENCH_LANGUAGE ? Locale.FRENCH : Locale.ENGLISH;
        ResCvt.updateLocale(loc);
        updateRessources(loc);
        // A new number makes dialogs built with the old resources be made again.
        _codeRefresh++;
        GRIFMessages msgs = new GRIFMessages();
        PluginManager.getInstance().loadPlugins(msgs);
        if (!msgs.isEmpty()) {
            Loggeur.log(Loggeur.INFO, msgs.getMessages());
        }
        // The window is built on the event thread. If the file in the arguments can't be read,
        // _doc stays null and a new document is made instead.
        EventQueue.invokeLater(() -> {
            createFrame();
            if (args.length > 0) {
                openDocument(new File(args[0]));
            }
            if (_doc == null) {
                newDocument();
            }
            // Shown only once a document has set the menus and the palette.
            _frame.setVisible(true);
        });
    }

    /**
     * @return the language the launcher saved (its user ini file), French when none
     */
    private int readLauncherLanguage() {
        File ini = new File(GrifDirectories.getModuleHomeForUser("GRIF-Launcher"), "GRIF-Launcher.ini");
        ApplProperties props = new ApplProperties();
        try (Reader in = new InputStreamReader(new FileInputStream(ini), StandardCharsets.UTF_8)) {
            props.load(in);
        } catch (IOException e) {
            // No launcher ini, or one that can't be read, means French.
            return FRENCH_LANGUAGE;
        }
        // Only 0 is French. Any other number is English, and a value that is not a number falls
        // back to French.
        return props.readLongProperty("Language", FRENCH_LANGUAGE) == FRENCH_LANGUAGE ? FRENCH_LANGUAGE : ENGLISH_LANGUAGE;
    }

    private void createFrame() {
        _frame = new JFrame();
        // Closing the window goes through exit(), so the user can still cancel at the save
        // question.
        _frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        _frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        _view = new View(this);
        _palette = new JToolBar(JToolBar.VERTICAL);
        _palette.setFloatable(false);
        _frame.getContentPane().add(_palette, BorderLayout.WEST);
        _frame.getContentPane().add(new JScrollPane(_view), BorderLayout.CENTER);
        _frame.setPreferredSize(new Dimension(1100, 750));
        _frame.pack();
        // Null centres the window on the screen. It must come after pack, once the size is known.
        _frame.setLocationRelativeTo(null);
        CvtHelp.addHelpSystem(_frame, CvtHelpID.HOME);
    }

    /** Shows the document in the window: its menus, its palette, its current page. */
    private void setDocument(Document doc, File file) {
        // The old document's tables are closed only when it is replaced, not when the same
        // document is set again.
        if (_doc != null && _doc != doc) {
            _doc.getDocAction().closeTables();
        }
        _doc = doc;
        _file = file;
        _currentMode = Mode.CREATE;
        // The holder's listeners hear the new document even before the window exists. With no
        // frame, only the fields are set.
        _docHolder.set(doc);
        if (_frame == null) {
            return;
        }
        _frame.setJMenuBar(doc.getDocAction().createMenuBar());
        _palette.removeAll();
        // The group keeps one tool on at a time. "Select" is on at first, to match
        // setToolClass(null) below.
        ButtonGroup group = new ButtonGroup();
        JToggleButton select = new JToggleButton(ResCvt.getString("PALETTE_SELECT"));
        select.setName("Select");
        select.addActionListener(e -> _view.setToolClass(null));
        select.setSelected(true);
        group.add(select);
        _palette.add(select);
        for (Class<?> c : doc.getAvalaibleElements()) {
            JToggleButton b = new JToggleButton(doc.getElementName(c));
            b.setName(c.getSimpleName());
            b.addActionListener(e -> _view.setToolClass(c));
            group.add(b);
            _palette.add(b);
        }
        _view.setToolClass(null);
        // a document with no drawing (the Boolean one) has no graphic manager
        if (doc.getGraphicManager() != null) {
            // A null tool means the whole page changed, so everything is repainted. Otherwise only
            // the tool's bounds are marked for repaint.
            doc.getGraphicManager().addGraphListener((page, tg) -> {
                if (tg == null) {
                    _view.repaint();
                } else {
                    _view.addClipArea(tg.getBounds());
                }
                _view.revalidate();
            });
        }
        _frame.getContentPane().revalidate();
        _view.repaint();
        updateTitle();
        updateActions();
    }

    public void updateTitle() {
        if (_frame != null && _doc != null) {
            // For example "ID - name.ext *" for a modified document that has a file.
            _frame.setTitle(getID() + " - " + (_file == null ? ResCvt.getString("DOC_NEW_NAME") : _file.getName()) + (_doc.isModified() ? " *" : ""));
        }
    }

    /** Brings the enabled state of the actions up to date (undo, redo...). */
    public void updateActions() {
        if (_doc != null) {
            _doc.getDocAction().updateActions();
        }
        updateTitle();
    }

    //---------------------------------------------------------------- documents
    /**
     * Asks the user whether to save the modified document.
     *
     * @return false when the user cancels
     */
    public boolean closeDocument() {
        // With no window there is no one to ask, so closing always goes ahead.
        if (_doc == null || !_doc.isModified() || _frame == null) {
            return true;
        }
        int answer = javax.swing.JOptionPane.showConfirmDialog(_frame, ResCvt.getString("DOC_SAVE_CHANGES"), getID(), javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
        // Closing the box counts as a cancel.
        if (answer == javax.swing.JOptionPane.CANCEL_OPTION || answer == javax.swing.JOptionPane.CLOSED_OPTION) {
            return false;
        }
        // No closes without saving. Yes closes only when the save succeeds.
        return answer == javax.swing.JOptionPane.NO_OPTION || _doc.getDocAction().save(false);
    }

    public void newDocument() {
        Document doc = createDocument();
        doc.initDoc();
        setDocument(doc, null);
    }

    /**
     * Opens the document of the file; it goes first in the recent files.
     *
     * @return false when it can't be read (the user is told)
     */
    public boolean openDocument(File file) {
        // The new document is read in full before it replaces the current one, so a failed read
        // leaves the current document as it was.
        Document doc = createDocument();
        doc.initDoc();
        try {
            doc.doOpen(file);
        } catch (Exception e) {
            Loggeur.log(e);
            CvtOptionPane.showErrorDialog(_frame, ResCvt.msgFormat("DOC_OPEN_ERROR_MF", file.getName(), e.getMessage()));
            return false;
        }
        setDocument(doc, file);
        addRecentFile(file);
        return true;
    }

    /**
     * Saves the document in the file, with the preview of its page, which becomes its file and goes
     * first in the recent files.
     */
    public void saveDocument(File file) {
        // A preview is made only when the current page holds something. A document must be open.
        if (_doc.getCurrentPage() != null && _doc.getCurrentPage().size() > 0) {
            TemplateUtils.generatePreview(_doc);
        }
        _doc.doSave(file, false, true);
        _file = file;
        addRecentFile(file);
        updateTitle();
    }

    private File getIniUserFile() {
        return new File(GrifDirectories.getModuleHomeForUser(getID()), getID() + ".ini");
    }

    /**
     * @return the files the program opened or saved last, newest first
     */
    public List<File> getRecentFiles() {
        ApplProperties props = new ApplProperties();
        List<File> files = new ArrayList<>();
        try (Reader in = new InputStreamReader(new FileInputStream(getIniUserFile()), StandardCharsets.UTF_8)) {
            props.load(in);
        } catch (IOException e) {
            // No ini file yet means no recent files.
            return files;
        }
        // Missing keys are skipped: RecentFile0 and RecentFile2 without RecentFile1 give two
        // files.
        for (int i = 0; i < MAX_RECENT_FILES; i++) {
            String path = props.getProperty(RECENT_FILE_KEY + i);
            if (path != null) {
                files.add(new File(path));
            }
        }
        return files;
    }

    /** Puts the file first in the recent files of the program's user ini file. */
    public void addRecentFile(File file) {
        List<File> files = getRecentFiles();
        // Files are compared by absolute path, so a relative and an absolute path to the same file
        // are listed once.
        files.removeIf(f -> f.getAbsoluteFile().equals(file.getAbsoluteFile()));
        files.add(0, file.getAbsoluteFile());
        ApplProperties props = new ApplProperties();
        for (int i = 0; i < files.size() && i < MAX_RECENT_FILES; i++) {
            // The file is written from a fresh set of properties, so afterwards it holds only the
            // recent-file keys.
            props.setProperty(RECENT_FILE_KEY + i, files.get(i).getPath());
        }
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getIniUserFile()), StandardCharsets.UTF_8))) {
            props.store(out, "");
        } catch (IOException e) {
            Loggeur.log(e);
        }
    }

    //---------------------------------------------------------------- commands
    /**
     * Does the command and records it in the undo list of the document, unless it changed
     * nothing.
     */
    public void execute(Command cmd) {
        cmd.firstdo();
        // noEffect is asked after the command has run. A command that changed nothing never goes
        // into the undo list.
        if (!cmd.noEffect()) {
            _doc.addCommandUndo(cmd);
        }
        updateActions();
    }

    /** Opens the box of the properties of the logical of the tool. */
    public void editProperties(ToolGraph tg) {
        Logical log = tg.getLogical();
        if (log != null) {
            // Null when the user cancels the box, so nothing is recorded.
            Command cmd = new Cvt.Box.BoxEditProperties(_frame, _doc, log).edit();
            if (cmd != null) {
                execute(cmd);
            }
        }
    }

    /** Shows the tool: its page becomes the current one and the tool the selection. */
    public void displayGraphical(ToolGraph tg) {
        // The page is made current before the selection changes. Only the tool stays selected on
        // it.
        _doc.setCurrentPage(tg.getParentPage());
        _doc.getGraphicManager().setSelectAllGraph(tg.getParentPage(), false);
        tg.setSelected(true);
        if (_view != null) {
            _view.scrollRectToVisible(tg.getBounds());
            _view.repaint();
        }
    }

    /** Leaves the program, once the user has saved or given up the document. */
    public void exit() {
        // When the user cancels, the program stays open.
        if (closeDocument()) {
            doClose();
            System.exit(0);
        }
    }

    protected void doClose() {
        PluginManager.getInstance().exit();
        LockUtility.removeLock(getID());
    }

    /** the number of times the resources were taken, see getCodeRefresh */
    private int _codeRefresh = 0;

    /**
     * @return a number that changes each time the resources of the program are taken: the dialogs
     *         kept from before are then made again
     */
    public int getCodeRefresh() {
        return _codeRefresh;
    }

    /**
     * @return the modal dialog shown last, else the frame: the owner of a new dialog
     */
    public Window getCurrentModal() {
        Window modal = getFrame();
        for (Window w : Window.getWindows()) {
            // The last showing modal dialog found wins. With none showing, the frame is the owner.
            if (w instanceof java.awt.Dialog && ((java.awt.Dialog) w).isModal() && w.isShowing()) {
                modal = w;
            }
        }
        return modal;
    }
}
