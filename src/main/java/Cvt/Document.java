package Cvt;

import Computation.Bank.ResultBank;

import Cvt.Box.BoxGlobalAction;
import Cvt.Cmd.Command;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;

import Dtd.DTDVersions;

import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;

import Sentinel.CvtHasp;

/**
 * The document of a module program: its logicals, kept by the logical manager, changed through
 * commands that can be undone, saved as XML and read back.
 */
public abstract class Document {
    /** the charset the documents are written in; their XML header must declare it */
    public static final Charset CHARSET = Charset.forName("ISO-8859-15");
    /** the element that carries the DTD versions of a document */
    public static final String DTD_VERSION_XML = "dtd-version";

    protected DataManager _logicalManager;
    protected GraphManager _graphicManager;
    protected Mediator _mediator;
    protected Appl _appl;
    private final GeneralInfo _genInfo = new GeneralInfo();
    private final OptionsTools _docOptions = new OptionsTools();
    private DocumentAction _docAction;

    private final Deque<Command> _undo = new ArrayDeque<>();
    private final Deque<Command> _redo = new ArrayDeque<>();
    private boolean _modified = false;
    private ResultBank _resultBank;

    protected Document() {
        _appl = Appl.getAppl();
        // The default width and height of the description rectangles: 120 and 45.
        _docOptions.setProperty("Graph", Cvt.Graphic.DescRect.OPTION_WIDTH, 120L);
        _docOptions.setProperty("Graph", Cvt.Graphic.DescRect.OPTION_HEIGHT, 45L);
    }

    public Appl getAppl() {
        return _appl;
    }

    public DataManager getLogicalManager() {
        return _logicalManager;
    }

    public GraphManager getGraphicManager() {
        return _graphicManager;
    }

    public Mediator getMediator() {
        return _mediator;
    }

    /**
     * @return the general information of the document (its images...)
     */
    public GeneralInfo getGenInfo() {
        return _genInfo;
    }

    /**
     * @return the options of the document
     */
    public OptionsTools getDocOptions() {
        return _docOptions;
    }

    /**
     * @return the actions of the document (its menus), made at the first call
     */
    public DocumentAction getDocAction() {
        // Made here rather than in the constructor, so an overriding createDocAction runs on a
        // fully built document.
        if (_docAction == null) {
            _docAction = createDocAction();
        }
        return _docAction;
    }

    /**
     * @return the actions of the document; subclasses add theirs
     */
    protected DocumentAction createDocAction() {
        return new DocumentAction(this);
    }

    /**
     * @return the name of the documents of the program ("Petri"), also the ID of the program
     */
    public abstract String getBaseNameDoc();

    /**
     * @return the extension of the files of the documents, without the dot ("jpn")
     */
    public abstract String getExtNameDoc();

    public Page getCurrentPage() {
        // Null while the document has no graphic manager.
        return _graphicManager == null ? null : _graphicManager.getCurrentPage();
    }

    public void setCurrentPage(Page page) {
        _graphicManager.setCurrentPage(page);
    }

    //---------------------------------------------------------------- demo
    /**
     * @param version the edition of the licence
     * @param demAlone true when the program runs as the demo, without a licence
     * @return true when the document is small enough to be saved by the demo; true by default
     */
    public boolean isSizeUnderDemoLimit(GRIFMessages errors, CvtHasp.GRIFVersion version, boolean demAlone) {
        return true;
    }

    /**
     * @param limits the greatest number of logicals of each type the demo takes
     * @param types the types, in the order of the limits
     * @param demAlone false when a licence is there: no limit then
     * @return true when no type is over its limit, else false with an error for each type over it
     */
    public boolean isSizeUnderDemoLimit(GRIFMessages errors, int[] limits, int[] types, boolean demAlone) {
        // With a licence the sizes are not checked and no error is added.
        if (!demAlone) {
            return true;
        }
        boolean under = true;
        // types and limits are read at the same index, so limits must be at least as long: types
        // {1, 2}, limits {50, 20} and 30 logicals of type 2 give one error.
        for (int i = 0; i < types.length; i++) {
            int nb = _logicalManager.collect(types[i]).size();
            // A count equal to its limit passes.
            if (nb > limits[i]) {
                errors.addError(Cvt.Res.ResCvt.msgFormat("DEMO_LIMIT_MF", getElementTypeName(types[i]), nb, limits[i]));
                under = false;
            }
        }
        return under;
    }

    /**
     * @return the name of the logicals of the type for the user: the base name of its definition
     */
    public String getElementTypeName(int type) {
        for (Cvt.Logical.LogTypeDefine d : _logicalManager.getLogTypeDefines()) {
            // Only a definition with a short name gives its base name; else the manager's name of
            // the type.
            if (d.getDataType() == type && d.getShortName() != null) {
                return d.getBaseName();
            }
        }
        return _logicalManager.getTypeName(type);
    }

    //---------------------------------------------------------------- elements and global actions
    /**
     * Adds the types the global actions box offers; the documents add theirs first.
     */
    public void defineGlobalAction(BoxGlobalAction dialog) {
    }

    /** Adds the tools every document offers: none. */
    public static void getAvalaibleElements(Collection<Class> lst) {
    }

    /** Adds the tools every document shows by default: none. */
    public static void getDefaultElements(Collection<Class> lst) {
    }

    /**
     * @return the name of the tools of the class for the user, the class name by default
     */
    public static String getElementFilterName(Class c) {
        return c.getSimpleName();
    }

    /**
     * @return the tools the document can have
     */
    public List<Class> getAvalaibleElements() {
        List<Class> ret = new ArrayList<>();
        getAvalaibleElements(ret);
        return ret;
    }

    /**
     * @return the tools the palette shows by default
     */
    public List<Class> getDefaultElements() {
        List<Class> ret = new ArrayList<>();
        getDefaultElements(ret);
        return ret;
    }

    public String getElementName(Class c) {
        return getElementFilterName(c);
    }

    /**
     * @return the cases of computation of the document and their results
     */
    public ResultBank getResultBank() {
        // Made at the first call.
        if (_resultBank == null) {
            _resultBank = new ResultBank(this);
        }
        return _resultBank;
    }

    /**
     * Makes the document new: nothing to undo, nothing modified. Subclasses create their managers
     * before calling it.
     */
    public void initDoc() {
        // Nothing to undo or redo in a new document.
        _undo.clear();
        _redo.clear();
        _modified = false;
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
    }

    //---------------------------------------------------------------- undo
    /**
     * Records a command already done, so it can be undone; what was undone can no more be redone.
     * The program's undo and redo actions follow.
     */
    public void addCommandUndo(Command cmd) {
        // A command that can't be undone is not recorded, and the commands before it can no more
        // be undone.
        if (!cmd.isUndoable()) {
            _undo.clear();
        } else {
            _undo.push(cmd);
        }
        // Each new command ends the redo list, undoable or not.
        _redo.clear();
        setModified(true);
        // a command recorded from a table or a box: Undo is enabled in the menu
        if (_appl != null && _appl.getDocument() == this) {
            _appl.updateActions();
        } else if (_docAction != null) {
            _docAction.updateActions();
        }
    }

    public boolean isCommandUndoPossible() {
        return !_undo.isEmpty();
    }

    public boolean isCommandRedoPossible() {
        return !_redo.isEmpty();
    }

    /** Undoes the last command. */
    public void selectedUndo() {
        // Throws NoSuchElementException when nothing can be undone; isCommandUndoPossible tells
        // first.
        Command cmd = _undo.pop();
        cmd.undo();
        _redo.push(cmd);
        // Modified even when the undo goes back to the state last saved.
        setModified(true);
    }

    /** Does again the last command undone. */
    public void selectedRedo() {
        // Throws NoSuchElementException when nothing can be redone; isCommandRedoPossible tells
        // first.
        Command cmd = _redo.pop();
        cmd.redo();
        _undo.push(cmd);
        setModified(true);
    }

    //---------------------------------------------------------------- XML
    /**
     * @return the path of the DTD of the documents, e.g. "/Dtd/PDoc.dtd"
     */
    public abstract String getDtdLocation();

    /** Writes the XML declaration, the DOCTYPE, the opening root element and the DTD versions. */
    protected abstract void writeHeaderXML(IndentWriter out) throws IOException;

    /** Closes the root element. */
    protected abstract void writeFooterXML(IndentWriter out) throws IOException;

    /**
     * Writes the version of the base DTD the document follows, read back by doOpen.
     */
    protected void writeDtdVersion(IndentWriter out) throws IOException {
        // The element and attribute must stay as BASE_VERSION looks for them, else doOpen takes
        // the document as written by GRIF 2009 or older.
        out.write("<" + DTD_VERSION_XML + " " + DTDVersions.BASE + "=\"" + DTDVersions.BASE_DTD_VERSION + "\"/>\n");
    }

    /** Writes the logicals, type after type. */
    protected void writeContentXML(IndentWriter out) throws IOException {
        // The logicals come type after type in the order of getTypesLogical, before the general
        // information and the graphics.
        for (int type : _logicalManager.getTypesLogical()) {
            Iterator<? extends Logical> it = _logicalManager.iterator(type);
            while (it.hasNext()) {
                it.next().writeExternalXML(out);
                out.write("\n");
            }
        }
        _genInfo.writeExternalXML(out);
        if (_graphicManager != null) {
            _graphicManager.writeExternalXML(out);
        }
    }

    public void writeExternalXML(IndentWriter out) throws IOException {
        // Header, content and footer, in this order, make the whole document.
        writeHeaderXML(out);
        writeContentXML(out);
        writeFooterXML(out);
    }

    /**
     * Saves the document in the file; a failure is logged.
     *
     * @param asCopy true to leave the document marked as it was (a copy is saved)
     * @param withMessages true to show a failure to the user, else it is only logged
     */
    public void doSave(File file, boolean asCopy, boolean withMessages) {
        // The writer is closed even on failure; a failure to close is caught and logged as well.
        try (IndentWriter out = new IndentWriter(new OutputStreamWriter(new FileOutputStream(file), CHARSET))) {
            writeExternalXML(out);
            if (!asCopy) {
                // Unmarked only once the whole document is written; a copy leaves the mark as it
                // was.
                setModified(false);
            }
        } catch (IOException e) {
            Loggeur.log(e);
            if (withMessages) {
                Util.Swing.CvtOptionPane.showErrorDialog(_appl == null ? null : _appl.getFrame(), e.getMessage());
            }
        }
    }

    /**
     * The handler that creates the logicals of a document read (first reading).
     *
     * @param tag the root element of the document
     * @param grifVersion the version of GRIF that wrote it
     * @param baseDtdVersion the version of the base DTD it follows
     * @param id the version of the program's DTD it follows
     */
    public XMLDocumentHandler createXMLDocCreateHandler(String tag, String grifVersion, String baseDtdVersion, int id) throws SAXException {
        return new XMLDocumentHandler(this, tag, grifVersion);
    }

    /**
     * The handler that connects the logicals created by the first reading (second reading).
     */
    public XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler docCreateHandler, String tag, String grifVersion, String baseDtdVersion, int id) throws SAXException {
        return new XMLDocumentHandler(docCreateHandler, tag, grifVersion);
    }

    /**
     * The first word after DOCTYPE: "<!DOCTYPE PDoc SYSTEM" gives "PDoc".
     */
    private static final Pattern ROOT = Pattern.compile("<!DOCTYPE\\s+([^\\s>]+)");
    /**
     * Takes digits only; another value is not found, and the default applies.
     */
    private static final Pattern BASE_VERSION = Pattern.compile("<" + DTD_VERSION_XML + "\\s+" + DTDVersions.BASE + "=\"(\\d+)\"");

    /**
     * Reads the document saved in the file into this new document: the logicals are created by a
     * first reading, then connected to each other by a second one. A document without DTD version
     * is taken as written by GRIF 2009 or older.
     */
    public void doOpen(File file) throws Exception {
        // The whole file is read once into a string, so it can be parsed twice.
        String xml = Files.readString(file.toPath(), CHARSET);
        Matcher root = ROOT.matcher(xml);
        // Null when the file has no DOCTYPE.
        String tag = root.find() ? root.group(1) : null;
        Matcher version = BASE_VERSION.matcher(xml);
        String base = version.find() ? version.group(1) : String.valueOf(DTDVersions.GRIF2009_AND_OLDER_DTD_VERSION);

        // No GRIF version and the id 0 are given to the handlers.
        XMLDocumentHandler create = createXMLDocCreateHandler(tag, null, base, 0);
        create.process(new StringReader(xml), false);
        // The second reading gets the first handler, so it finds the logicals that one created.
        createXMLDocConnectHandler(create, tag, null, base, 0).process(new StringReader(xml), false);
        // Last, so that anything recorded while reading is forgotten and the document is not
        // modified.
        initDocRead();
    }

    /** A document just read has nothing to undo and is not modified. */
    private void initDocRead() {
        _undo.clear();
        _redo.clear();
        setModified(false);
    }
}
