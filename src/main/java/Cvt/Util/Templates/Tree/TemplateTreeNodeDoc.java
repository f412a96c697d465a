/*
 * Shows one template document as a leaf in the template tree, reading all its data from the XML
 * element _node that the superclass holds. The name, version, PID, author, date and comment are
 * read straight from attributes of that element. The icon and the preview are decoded only on
 * first request from child image elements and then cached. The displayed name and the HTML tooltip
 * are built from these values, and the default template gets an extra label.
 */
package Cvt.Util.Templates.Tree;

import Cvt.Arbo.CvtTreeUserObject;
import Cvt.Images.DocImage;
import Cvt.Res.ResCvt;

import Util.Txt.TextWrapper;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collection;

import javax.swing.Icon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TemplateTreeNodeDoc extends TemplateTreeNodeFile {

	public static final String ELT_FILE = "file";
	public static final String ATT_NAME = "name";
	public static final String ATT_VERSION = "version";
	public static final String ATT_PID = "pid";
	public static final String ATT_AUTHOR = "aut";
	public static final String ATT_DATE = "date";
	public static final String ATT_COMMENT = "comment";

	public static final String ELT_IMAGE = "image";
	public static final String ATT_IMAGE_NAME = "name";
	public static final String ATT_IMAGE_DATA = "data";
	public static final String ATT_IMAGE_NAME_ICON = "icon";
	public static final String ATT_IMAGE_NAME_PREVIEW = "preview";

	/**
	 * L'icone de presentation (qui sera recuperee depuis le document)
	 */
	protected Icon _icon;
	/**
	 * L'image pour la preview.
	 */
	private DocImage _preview;

	/**
	 * Constructeur.
	 */
	public TemplateTreeNodeDoc(File parent, Node node, String defaultTemplate) {
		super(parent, node, defaultTemplate);
	}

	@Override
	public Collection<CvtTreeUserObject> getChilds() {
		// Returns null rather than an empty collection; together with getAllowsChildren returning
		// false, this makes the node a leaf.
		return null;
	}

	@Override
	public String getDisplayedName() {
		String name = getName();
		// Compares only the bare file name, not the path, and the comparison is case-sensitive;
		// for example, if defaultTemplate is "a.xml" and _file is named "a.xml", the name gets the
		// default label in parentheses.
		if (defaultTemplate.equals(_file.getName())) {
			return name + " (" + ResCvt.getString("GLOBAL_DEFAULT") + ")";
		}
		return name;
	}

	/**
	 * @param docElement : le noeud representant le document (template)
	 * @return les elements xml images. La premier de la liste est l'icone, le second elt est la preview
	 */
	public static Element[] getImages(Element docElement) {
		Element elt = null;
		NodeList imagesElt = docElement.getElementsByTagName(ELT_IMAGE);

		Element iconElt = null;
		Element previewElt = null;
		// getElementsByTagName searches every descendant. If two images share a name, the later
		// one wins, and a name that is missing leaves a null slot in the array.
		for (int i = 0; i < imagesElt.getLength(); i++) {
			elt = (Element) imagesElt.item(i);
			if (elt.getAttribute(ATT_NAME).equals(ATT_IMAGE_NAME_ICON)) {
				iconElt = elt;
			}
			else if (elt.getAttribute(ATT_NAME).equals(ATT_IMAGE_NAME_PREVIEW)) {
				previewElt = elt;
			}
		}

		return new Element[] { iconElt, previewElt };
	}

	@Override
	public Icon getDisplayedIcon() {

		// The icon is cached only once it is non-null, so a template without an icon element
		// repeats the search on each call.
		if (_icon == null) {
			Element image = getImages(_node)[0];
			if (image != null) {
				DocImage documentImage = new DocImage("", "", image.getAttribute(ATT_IMAGE_DATA));
				_icon = documentImage.getFullImageIcon();
			}
		}
		return _icon;
	}

	/**
	 * @return the preview
	 */
	public DocImage getPreview() {
		// The preview is cached in the same way, keyed on the second slot of getImages.
		if (_preview == null) {
			Element image = getImages(_node)[1];
			if (image != null) {
				_preview = new DocImage("", "", image.getAttribute(ATT_IMAGE_DATA));
			}
		}
		return _preview;
	}

	/**
	 * Generate the tool tip text for this path.
	 * @param e
	 * @return le libelle
	 */
	@Override
	public String getToolTip(MouseEvent e) {
		// Each wrapped piece (name, author, path and comment) is wrapped to this width separately.
		int width = 80;

		StringBuffer sb = new StringBuffer();
		sb.append("<html>"); //$NON-NLS-1$
		sb.append(TextWrapper.wrapToHtml(getName(), width, false));
		sb.append("<br />"); //$NON-NLS-1$

		// DOM getAttribute returns an empty string for a missing attribute, so the isBlank check
		// is what drops an absent author.
		if (getAuthor() != null && !getAuthor().isBlank()) {
			sb.append(ResCvt.getString("GLOBAL_AUTHOR"));
			sb.append(" : "); //$NON-NLS-1$
			sb.append(TextWrapper.wrapToHtml(getAuthor(), width, false));
			sb.append("<br />"); //$NON-NLS-1$
		}
		sb.append(ResCvt.getString("GLOBAL_FILE"));
		sb.append(" : "); //$NON-NLS-1$
		sb.append(TextWrapper.wrapToHtml(_file.getAbsolutePath(), width, false));

		String comment = getComment();
		if (comment != null && !comment.isBlank()) {
			sb.append("<br />");
			sb.append(TextWrapper.wrapToHtml(comment, width, false));
		}

		sb.append("</html>"); //$NON-NLS-1$
		return sb.toString();
	}

	@Override
	public boolean getAllowsChildren() {
		return false;
	}

	public String getName() {
		return _node.getAttribute(ATT_NAME);
	}

	public String getVersion() {
		return _node.getAttribute(ATT_VERSION);
	}

	public String getPID() {
		return _node.getAttribute(ATT_PID);
	}

	public String getAuthor() {
		return _node.getAttribute(ATT_AUTHOR);
	}

	public String getDate() {
		return _node.getAttribute(ATT_DATE);
	}

	public String getComment() {
		return _node.getAttribute(ATT_COMMENT);
	}

}
