/*
 * Defines the Petri net document type: it wires a graphic manager, a Petri net logical manager and
 * a mediator between them, and names the file kind and its XML framing. Through overrides it also
 * supplies the import handlers, simulation options, global actions and toolbox elements that the
 * base document asks for. initDoc must run first, since it builds the managers that the base class
 * relies on. Saving wraps the base content between writeHeaderXML and writeFooterXML, which open
 * and close the same root element and balance the writer's indent. Undo and redo are allowed only
 * while the application is in create mode.
 */
package Petri.Doc;

import Cvt.Box.BoxGlobalAction;
import Cvt.Document;
import Cvt.DocumentAction;
import Cvt.Graphic.GraphManager;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogCst;

import Petri.Import.PXMLDocConnectHandler;
import Petri.Import.PXMLDocCreateHandler;
import Petri.Res.ResPetri;
import Petri.Simul.CentralizedSimul;

import Sentinel.CvtHasp;

import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Petri net document.
 *
 */
public class PDoc extends Document {

	public static final String TITLE_PARAMS_ERROR = "Appl.Error.Title"; //$NON-NLS-1$
	public static final String TITLE_ERROR = "Appl.Error.Title"; //$NON-NLS-1$

	public static final int SIZE_OF_COMPLEX_DOC = 5000;

	protected static final String FILE_SAVE_AS = "Command.SaveAs"; //$NON-NLS-1$
	protected static final String TITLE_OUTPUT_ALREADY_USED = "ApplPetri.Error.Ouput.Already.Used"; //$NON-NLS-1$
	public static final String XML_HEADER_NAME_PETRI10 = "JaGrif-Petri10"; //$NON-NLS-1$


	@Override
	public boolean isSizeUnderDemoLimit(GRIFMessages errors, CvtHasp.GRIFVersion version, boolean demAlone) {
		// Delegates to the array-based overload with two fixed pairs of limits.
		return isSizeUnderDemoLimit(errors, new int[] { 10, 10 }, new int[] { 3, 4 }, demAlone);
	}

	/**
	 * defines documents elements (logicals, graphical objects, manager)
	 */
	protected void definePattern() {
		// The mediator is built last because it takes both managers, so they must exist first.
		_graphicManager = new GraphManager(this);
		_logicalManager = new PNetManager(this);
		_mediator = new PNetMediator(this, _graphicManager, _logicalManager);
	}

	@Override
	public void initDoc() {
		// Order matters: the managers must exist before the graphic pattern is set up. The logical
		// manager then registers the graphic manager as a listener so logical changes reach the
		// drawing, and only then does the base initialization run on the complete set.
		definePattern();
		_graphicManager.initGraphicPattern();
		_graphicManager.getCurrentPage().setMngType(6);
		_logicalManager.addLogicalListener(_graphicManager);
		super.initDoc();
	}

	/**
	 * See PDocAction.java
	 */
	@Override
	protected DocumentAction createDocAction() {
		return new PDocAction(this);
	}

	@Override
	public String getBaseNameDoc() {
		return "Petri"; //$NON-NLS-1$
	}

	@Override
	public String getExtNameDoc() {
		return "jpn"; //$NON-NLS-1$
	}

	@Override
	protected void writeHeaderXML(IndentWriter out) throws IOException {
		// This produces, for example, a DOCTYPE of JaGrif-Petri10 with SYSTEM
		// "file:/Dtd/PDoc.dtd", then opens the root element and indents one level. writeFooterXML
		// removes that level and closes the same root, so the two must stay paired.
		out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");//$NON-NLS-1$
		out.write("<!DOCTYPE " + XML_HEADER_NAME_PETRI10 + " SYSTEM \"file:"); //$NON-NLS-1$ //$NON-NLS-2$
		out.write(getDtdLocation());
		out.write("\">\n"); //$NON-NLS-1$
		out.write("<" + XML_HEADER_NAME_PETRI10 + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		out.addIndent(1);
		writeDtdVersion(out);
	}

	@Override
	public String getDtdLocation() {
		return "/Dtd/PDoc.dtd"; //$NON-NLS-1$
	}

	@Override
	protected void writeFooterXML(IndentWriter out) throws IOException {
		out.addIndent(-1);
		out.write("</" + XML_HEADER_NAME_PETRI10 + ">"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public XMLDocumentHandler createXMLDocCreateHandler(String tag, String grifVersion, String baseDtdVersion, int id) throws SAXException {
		// Only the document, tag and GRIF version reach the Petri handler; the base DTD version
		// and id are not passed on.
		return new PXMLDocCreateHandler(this, tag, grifVersion);
	}

	@Override
	public XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler docCreateHandler, String tag, String grifVersion, String baseDtdVersion, int id) throws SAXException {
		return new PXMLDocConnectHandler(docCreateHandler, tag, grifVersion);
	}

	public void defineSimulBooleanOptions(CentralizedSimul simul) {
		// Adds the simulator's option entries in call order: Run, a PrepareFire menu, a separator,
		// then Graphic, Histo and Redirect.
		simul.createOptionAction("Run"); //$NON-NLS-1$
		simul.createOptionMenu("PrepareFire"); //$NON-NLS-1$
		simul.createOptionSeparator();
		simul.createOptionAction("Graphic"); //$NON-NLS-1$
		simul.createOptionAction("Histo"); //$NON-NLS-1$
		simul.createOptionAction("Redirect"); //$NON-NLS-1$
	}

	/**
	 * verification des possibilites d'execution
	 * Undo mode creation seulement
	 */
	@Override
	public boolean isCommandUndoPossible() {
		// Outside create mode the answer is false without consulting the base undo history; in
		// create mode the base decides.
		boolean possible = _appl.getCurrentMode().isCreateMode();
		if (!possible) return false;
		return super.isCommandUndoPossible();
	}

	@Override
	public boolean isCommandRedoPossible() {
		// Same create-mode gate as for undo.
		boolean possible = _appl.getCurrentMode().isCreateMode();
		if (!possible) return false;
		return super.isCommandRedoPossible();
	}


	/**
	 * Definition of global actions
	 */

	@Override
	public void defineGlobalAction(BoxGlobalAction dialog) {
		// Registers place, transition, message and constant global actions before the base
		// document adds its own.
		dialog.addType(PLogPlace.getGlobalAction());
		defineGlobalActionTrans(dialog);
		defineGlobalActionVar(dialog);
		defineGlobalActionCst(dialog);
		super.defineGlobalAction(dialog);
	}

	public void defineGlobalActionCst(BoxGlobalAction dialog) {
		dialog.addType(LogCst.getGlobalAction());
	}

	public void defineGlobalActionVar(BoxGlobalAction dialog) {
		dialog.addType(PLogMsg.getGlobalAction());
	}

	public void defineGlobalActionTrans(BoxGlobalAction dialog) {
		dialog.addType(PLogTrans.getGlobalAction());
	}

	//------------------------------------------------------------
	//
	// Icons definition
	//
	//------------------------------------------------------------

	public static void getAvalaibleElements(Collection<Class> lst) {
		// The link tool is available but is left out of the defaults built by getDefaultElements.
		Document.getAvalaibleElements(lst);
		lst.add(PToolTrans.class);
		lst.add(PToolPlace.class);
		lst.add(PToolReport.class);
		lst.add(PToolLink.class);
	}

	public static void getDefaultElements(Collection<Class> lst) {
		Document.getDefaultElements(lst);
		lst.add(PToolTrans.class);
		lst.add(PToolPlace.class);
		lst.add(PToolReport.class);
	}

	public static String getElementFilterName(Class c) {
		if (c == PToolTrans.class)
			return ResPetri.getString("DLG_ARBO_FILTER_TRANS"); //$NON-NLS-1$
		if (c == PToolPlace.class)
			return ResPetri.getString("DLG_ARBO_FILTER_PLACES"); //$NON-NLS-1$
		if (c == PToolReport.class)
			return ResPetri.getString("DLG_ARBO_FILTER_REPORT"); //$NON-NLS-1$
		// Transitions, places and reports match by exact class, while links use isAssignableFrom,
		// so any subclass of PToolLink also gets the arc label; other classes fall back to the
		// base document's names.
		if (PToolLink.class.isAssignableFrom(c))
			return ResPetri.getString("DLG_ARBO_FILTER_ARC"); //$NON-NLS-1$
		return Document.getElementFilterName(c);
	}

	@Override
	public List<Class> getAvalaibleElements() {
		// Fills a new list through the static overload, so each call returns its own list.
		List<Class> ret = new ArrayList<Class>();
		getAvalaibleElements(ret);
		return ret;
	}


	@Override
	public List<Class> getDefaultElements() {
		List<Class> ret = new ArrayList<Class>();
		getDefaultElements(ret);
		return ret;
	}

	@Override
	public String getElementName(Class c) {
		return getElementFilterName(c);
	}

}
