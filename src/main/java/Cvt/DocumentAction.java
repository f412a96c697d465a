package Cvt;

import Cvt.Action.GrifAbstractAction;
import Cvt.Att.Cmd.CmdEditAttValues;
import Cvt.Att.Tables.PanelEditAttributs;
import Cvt.Box.BoxGlobalAction;
import Cvt.Cmd.CopyPaste.CmdClipboardCopy;
import Cvt.Cmd.CopyPaste.CmdClipboardDeleteTools;
import Cvt.Cmd.Command;
import Cvt.Export.Pdf.PDFPrinterJob;
import Cvt.File.CmdCreateLogFile;
import Cvt.File.LogFile;
import Cvt.File.Wrapper.WrapperTxt;
import Cvt.Graphic.DrawablePage;
import Cvt.Graphic.ToolGraph;
import Cvt.Help.CvtHelp;
import Cvt.Help.CvtHelpID;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.Plugin.PluginActionUtils;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.PanelEditLog;
import Cvt.Util.Compare.DocComparePanel;

import Petri12.Macro.UI.ModelTableLogFromDefine;

import Sentinel.CvtHasp;

import Util.Exception.GrifUIException;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.awt.print.PageFormat;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The actions of a document, in the menus of the main window: File, Edit, Data, Plugins, Help.
 * The documents add theirs (PDocAction adds the Simulation menu).
 */
public class DocumentAction {
    /**
     * Owned by this object and never replaced; every action built below reads the document from
     * here.
     */
    protected final Document _doc;
    private GrifAbstractAction _undo;
    private GrifAbstractAction _redo;
    /** the windows of the tables shown */
    private final List<JDialog> _tables = new java.util.ArrayList<>();

    public DocumentAction(Document doc) {
        _doc = doc;
    }

    protected Appl getAppl() {
        return Appl.getAppl();
    }

    /**
     * @return an action named by the key of the GRIF strings, with its shortcut (or null)
     */
    protected static GrifAbstractAction action(String key, KeyStroke ks, Consumer<ActionEvent> run) {
        // The action takes its name from the key; the shortcut may be null when the entry has
        // none.
        GrifAbstractAction a = new GrifAbstractAction(key) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                run.accept(e);
            }
        };
        a.putValue(Action.ACCELERATOR_KEY, ks);
        // The command is the key itself, so an entry can be told apart by its key and not by its
        // translated text.
        a.putValue(Action.ACTION_COMMAND_KEY, key);
        return a;
    }

    private static KeyStroke ctrl(int key) {
        return KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK);
    }

    /**
     * @return the menu bar of the main window
     */
    public JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = menu(bar, "MENU_FILE");
        file.add(action("MENU_FILE_NEW", ctrl(KeyEvent.VK_N), e -> {
            // A new document is made only after the current one closes, and closing may be
            // refused.
            if (getAppl().closeDocument()) {
                getAppl().newDocument();
            }
        }));
        file.add(action("MENU_FILE_OPEN", ctrl(KeyEvent.VK_O), e -> {
            // The file is chosen before the current document is closed, so cancelling the chooser
            // leaves the document open.
            File f = chooseFile(false, _doc.getExtNameDoc());
            if (f != null && getAppl().closeDocument()) {
                getAppl().openDocument(f);
            }
        }));
        file.add(action("MENU_FILE_SAVE", ctrl(KeyEvent.VK_S), e -> save(false)));
        file.add(action("MENU_FILE_SAVE_AS", null, e -> save(true)));
        file.addSeparator();
        // the entries of the page: none for a document without drawing (SIL, Bool)
        boolean drawn = _doc.getCurrentPage() != null;
        file.add(action("MENU_FILE_EXPORT_SVG", null, e -> {
            File f = chooseFile(true, "svg");
            if (f != null) {
                exportSVG(f);
            }
        })).setVisible(drawn);
        file.add(action("MENU_FILE_EXPORT_PDF", null, e -> {
            File f = chooseFile(true, "pdf");
            if (f != null) {
                exportPDF(f);
            }
        })).setVisible(drawn);
        file.add(action("MENU_FILE_COMPARE", null, e -> {
            File f = chooseFile(false, _doc.getExtNameDoc());
            if (f != null) {
                compare(f);
            }
        }));
        file.addSeparator();
        file.add(action("MENU_FILE_EXIT", null, e -> getAppl().exit()));

        JMenu edit = menu(bar, "MENU_EDIT");
        // The enabled state of undo and redo is brought up to date after each step, and only then
        // is the view repainted.
        _undo = action("MENU_EDIT_UNDO", ctrl(KeyEvent.VK_Z), e -> {
            _doc.selectedUndo();
            getAppl().updateActions();
            repaint();
        });
        _redo = action("MENU_EDIT_REDO", ctrl(KeyEvent.VK_Y), e -> {
            _doc.selectedRedo();
            getAppl().updateActions();
            repaint();
        });
        edit.add(_undo);
        edit.add(_redo);
        edit.addSeparator();
        edit.add(action("MENU_EDIT_COPY", ctrl(KeyEvent.VK_C), e -> getAppl().execute(new CmdClipboardCopy(_doc)))).setVisible(drawn);
        edit.add(action("MENU_EDIT_DELETE", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), e -> delete())).setVisible(drawn);

        JMenu data = menu(bar, "MENU_DATA");
        addDataActions(data);
        data.addSeparator();
        data.add(action("MENU_DATA_ATT_VALUES", null, e -> {
            List<Logical> logs = new java.util.ArrayList<>();
            // Several tools can share one logical, so each logical is kept once, in the order of
            // the selection; tools with no logical are skipped.
            _doc.getCurrentPage().getSelection().stream().map(ToolGraph::getLogical).filter(l -> l != null && !logs.contains(l)).forEach(logs::add);
            getAppl().execute(new CmdEditAttValues(_doc, logs));
        })).setVisible(drawn);
        data.add(action("MENU_DATA_ATTACH_FILE", null, e -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(getAppl().getFrame()) == JFileChooser.APPROVE_OPTION) {
                getAppl().execute(new CmdCreateLogFile(_doc, fc.getSelectedFile()));
            }
        }));
        data.add(action("MENU_GLOBAL_ACTION", null, e -> {
            // Null means the box was cancelled, and then nothing is executed.
            Command cmd = new BoxGlobalAction(getAppl().getFrame(), _doc).edit();
            if (cmd != null) {
                getAppl().execute(cmd);
            }
        }));

        // The document's own menus sit after Data and before Plugins and Help.
        addMenus(bar);

        JMenu plugins = menu(bar, "MENU_PLUGINS");
        // If the plugins fail, the error is logged and the Plugins menu stays empty, but the rest
        // of the bar is still built.
        try {
            PluginActionUtils.createActionsPluginsMenu(plugins);
        } catch (GrifUIException ex) {
            Loggeur.log(ex);
        }

        JMenu help = menu(bar, "MENU_HELP");
        help.add(action("MENU_HELP_MANUAL", KeyStroke.getKeyStroke(CvtHelp.SHORTCUT_HELP_CONTEXT), e -> CvtHelp.displayModuleHelp(getAppl().getFrame(), CvtHelpID.HOME, e)));
        // This must come after undo and redo are created, because updateActions does nothing while
        // they are null.
        updateActions();
        return bar;
    }

    protected static JMenu menu(JMenuBar bar, String key) {
        JMenu m = new JMenu(ResCvt.getString(key));
        // The menu's name is its key, which does not change with the language of its title.
        m.setName(key);
        bar.add(m);
        return m;
    }

    /**
     * Adds to the Data menu the tables of the document: one for each type with a table model or
     * changed in batch, and the attributes.
     */
    protected void addDataActions(JMenu data) {
        for (LogTypeDefine define : _doc.getLogicalManager().getLogTypeDefines()) {
            if (define.getTableModel() != null || define.isWithBatchModifier()) {
                // Each use of the entry builds a new table and a new window.
                data.add(action(define.getTypeNameKey(), null, e -> showTable(createTable(define), define.getTypeNameKey())));
            }
        }
        data.add(action("GLOBAL_ATTRIBUTS", null, e -> showTable(new PanelEditAttributs(getAppl()), "GLOBAL_ATTRIBUTS")));
    }

    /**
     * @return the table of the logicals of the type: its table model, or the columns of its
     *         definition
     */
    public PanelEditLog createTable(LogTypeDefine define) {
        return new PanelEditLog(getAppl()) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void createModelLog() {
                try {
                    // A table model class needs a public constructor that takes an Appl; a
                    // reflective failure is raised as an IllegalStateException.
                    m_modelLog = define.getTableModel() == null ? new ModelTableLogFromDefine(m_appl, _doc.getLogicalManager().getDataManagerType(), define.getDataType())
                            : (ModelTableLogAbstract) define.getTableModel().getConstructor(Appl.class).newInstance(m_appl);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        };
    }

    /**
     * Shows the table in a window of its own, closed with the document (closeTables).
     */
    protected void showTable(PanelEditLog panel, String titleKey) {
        panel.doCreate();
        // The window is modeless, so the document can still be edited while the table is open.
        JDialog dlg = new JDialog(getAppl().getFrame(), ResCvt.getString(titleKey), java.awt.Dialog.ModalityType.MODELESS);
        dlg.getContentPane().add(panel);
        dlg.setSize(900, 400);
        dlg.setLocationRelativeTo(getAppl().getFrame());
        dlg.setVisible(true);
        // A window the user closes stays in this list until closeTables runs.
        _tables.add(dlg);
    }

    /** Closes the windows of the tables of the document, which another document replaces. */
    public void closeTables() {
        _tables.forEach(JDialog::dispose);
        _tables.clear();
    }

    /** Adds the menus of the document before the Help menu; none by default. */
    protected void addMenus(JMenuBar bar) {
    }

    /** Brings the enabled state of undo and redo up to date. */
    public void updateActions() {
        // Undo and redo are null until createMenuBar runs and are set together, so checking one is
        // enough.
        if (_undo != null) {
            _undo.setEnabled(_doc.isCommandUndoPossible());
            _redo.setEnabled(_doc.isCommandRedoPossible());
        }
    }

    private void repaint() {
        // A document without drawing may have no view.
        if (getAppl().getView() != null) {
            getAppl().getView().repaint();
        }
    }

    /** Deletes the tools selected on the current page, with what goes with them. */
    public void delete() {
        // This needs a current page; the Delete entry is visible only when the document has one.
        List<ToolGraph> sel = _doc.getCurrentPage().getSelection();
        if (!sel.isEmpty()) {
            getAppl().execute(new CmdClipboardDeleteTools(_doc, sel));
            repaint();
        }
    }

    /**
     * Saves the document in its file, or in a file the user chooses. A document over the size
     * the demo takes is not saved when no licence is there.
     *
     * @return true when saved
     */
    public boolean save(boolean as) {
        GRIFMessages msgs = new GRIFMessages();
        // The size limit is checked before any chooser opens, so a refused save asks the user
        // nothing. The limit applies only when the licence is not the full one.
        if (!_doc.isSizeUnderDemoLimit(msgs, CvtHasp.GRIFVersion.DEMO, !CvtHasp.getInstance().isVersionFullTotal())) {
            CvtOptionPane.showErrorDialog(getAppl().getFrame(), msgs.getMessages());
            return false;
        }
        // The user picks a file on Save As, or when the document has never been saved.
        File f = as || getAppl().getFile() == null ? chooseFile(true, _doc.getExtNameDoc()) : getAppl().getFile();
        if (f == null) {
            return false;
        }
        getAppl().saveDocument(f);
        // saveDocument returns nothing, so success is read from the modified flag it clears.
        return !_doc.isModified();
    }

    /** Writes the current page as an SVG drawing. */
    public void exportSVG(File f) {
        // The text is written in UTF-8 whatever the platform default, and the file is closed even
        // after an error.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            new DrawablePage(_doc.getCurrentPage()).writeSVG(out);
        } catch (IOException ex) {
            Loggeur.log(ex);
            CvtOptionPane.showErrorDialog(getAppl().getFrame(), ex.getMessage());
        }
    }

    /**
     * Shows the comparison of the document with the one saved in the file.
     *
     * @return the comparison, null when the file can't be read
     */
    public DocComparePanel compare(File f) {
        // The compared document is a separate instance, initialised before it is opened. Any
        // failure to open it is shown to the user and gives null.
        Document other = getAppl().createDocument();
        other.initDoc();
        try {
            other.doOpen(f);
        } catch (Exception ex) {
            Loggeur.log(ex);
            CvtOptionPane.showErrorDialog(getAppl().getFrame(), ResCvt.msgFormat("DOC_OPEN_ERROR_MF", f.getName(), ex.getMessage()));
            return null;
        }
        File mine = getAppl().getFile();
        // An unsaved document has no file, so its side is labelled with the name of a new
        // document.
        DocComparePanel panel = new DocComparePanel(_doc, mine == null ? ResCvt.getString("DOC_NEW_NAME") : mine.getName(), other, f.getName());
        // Without a frame the panel is returned and no window is shown.
        if (getAppl().getFrame() != null) {
            javax.swing.JDialog box = new javax.swing.JDialog(getAppl().getFrame(), ResCvt.getString("MENU_FILE_COMPARE"));
            box.getContentPane().add(panel);
            box.setSize(800, 500);
            box.setLocationRelativeTo(getAppl().getFrame());
            box.setVisible(true);
        }
        return panel;
    }

    /**
     * Writes the current page, then each text file attached to the document, as a PDF.
     */
    public void exportPDF(File f) {
        // Java's default page is Letter, 612 by 792 points, with a printable area of 468 by 648 at
        // 72, 72.
        PageFormat pf = new PageFormat();
        com.lowagie.text.Document pdf = PDFPrinterJob.createNewDocument(pf);
        try (OutputStream out = new FileOutputStream(f)) {
            PdfWriter writer = PdfWriter.getInstance(pdf, out);
            pdf.open();
            // Null bounds mean nothing is drawn, and the page is left empty.
            Rectangle r = _doc.getCurrentPage().getBounds(false);
            if (r != null) {
                // A 10-unit margin goes around the drawing on each side.
                r.grow(10, 10);
                Graphics2D g = writer.getDirectContent().createGraphics((float) pf.getWidth(), (float) pf.getHeight());
                // The drawing is only ever shrunk to fit, never enlarged. For example, a drawing
                // 936 wide on the default page gives min(1, 468/936) = 0.5.
                double scale = Math.min(1, Math.min(pf.getImageableWidth() / r.width, pf.getImageableHeight() / r.height));
                // The transforms apply in this order: move to the printable origin, scale, then
                // move the drawing's top-left corner to that origin.
                g.translate(pf.getImageableX(), pf.getImageableY());
                g.scale(scale, scale);
                g.translate(-r.x, -r.y);
                _doc.getCurrentPage().draw(g);
                g.dispose();
                // Drawing through Graphics2D does not mark the page as used. Without this, the
                // next newPage would be skipped and the first file would land on the drawing's
                // page.
                writer.setPageEmpty(false);
            }
            // Each attached file starts on a new page and is written as text, whatever its type.
            for (Logical log : _doc.getLogicalManager().collect(LogFile.DATA_TYPE)) {
                pdf.newPage();
                new WrapperTxt().exportPDF(writer, pdf, (LogFile) log);
            }
            // The document is closed while the stream is still open, so the end of the PDF is
            // written before the stream closes.
            pdf.close();
        } catch (IOException | DocumentException ex) {
            Loggeur.log(ex);
            CvtOptionPane.showErrorDialog(getAppl().getFrame(), ex.getMessage());
        }
    }

    /**
     * @param save true for a file to write
     * @param ext the extension of the files, added to a name written without it
     * @return the file the user chose, null when cancelled
     */
    protected File chooseFile(boolean save, String ext) {
        // The chooser opens in the folder of the current file, or in the default folder when there
        // is none.
        JFileChooser fc = new JFileChooser(getAppl().getFile() == null ? null : getAppl().getFile().getParentFile());
        fc.setFileFilter(new FileNameExtensionFilter("*." + ext, ext));
        int answer = save ? fc.showSaveDialog(getAppl().getFrame()) : fc.showOpenDialog(getAppl().getFrame());
        if (answer != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File f = fc.getSelectedFile();
        // Only a saved file gets the extension, and the check ignores case: with "svg", "plan"
        // becomes "plan.svg", while "PLAN.SVG" is kept as it is.
        return save && !f.getName().toLowerCase().endsWith("." + ext) ? new File(f.getPath() + "." + ext) : f;
    }
}
