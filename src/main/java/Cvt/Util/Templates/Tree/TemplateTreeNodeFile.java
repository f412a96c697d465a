package Cvt.Util.Templates.Tree;

import Cvt.Arbo.CvtTreeUserObject;

import java.io.File;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node of the tree of templates: a template file and the element describing it.
 */
public abstract class TemplateTreeNodeFile implements CvtTreeUserObject {
    /** the template file */
    protected File _file;
    /** the element describing the template (name, author, images...) */
    protected Element _node;
    /** the name of the file of the default template */
    protected String defaultTemplate;

    /**
     * @param parent the template file
     * @param node the element describing it
     * @param defaultTemplate the name of the file of the default template
     */
    public TemplateTreeNodeFile(File parent, Node node, String defaultTemplate) {
        _file = parent;
        // The node must be an Element, or this cast throws ClassCastException.
        _node = (Element) node;
        this.defaultTemplate = defaultTemplate;
    }
}
