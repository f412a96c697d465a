/*
 * Builds a template-file DOM element by hand, with a name, an author and an encoded 16 by 12 icon,
 * and checks what TemplateTreeNodeDoc shows for it. The name gets a default marker when the third
 * argument equals the file's name. The test also checks the icon, the absence of a preview and the
 * HTML tooltip.
 */
package Cvt.Util.Templates.Tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Images.ImageUtilities;
import Cvt.Res.ResCvt;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class TemplateTreeNodeDocTest {
    @Test
    void templateLeafShownFromItsFile() throws Exception {
        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element node = dom.createElement(TemplateTreeNodeDoc.ELT_FILE);
        node.setAttribute("name", "Pump & valve");
        node.setAttribute("aut", "Me");
        Element icon = dom.createElement("image");
        icon.setAttribute("name", "icon");
        icon.setAttribute("data", ImageUtilities.encodeBufferedImage(new BufferedImage(16, 12, BufferedImage.TYPE_INT_ARGB)));
        node.appendChild(icon);
        File file = new File("templates", "pump.jpn");

        TemplateTreeNodeDoc doc = new TemplateTreeNodeDoc(file, node, "pump.jpn");
        // The third argument pump.jpn equals the file's name, so the default marker is added. With
        // other.jpn the plain name is shown.
        assertEquals("Pump & valve (" + ResCvt.getString("GLOBAL_DEFAULT") + ")", doc.getDisplayedName());
        assertEquals("Pump & valve", new TemplateTreeNodeDoc(file, node, "other.jpn").getDisplayedName());
        assertEquals(16, doc.getDisplayedIcon().getIconWidth());
        assertNull(doc.getPreview());
        String tip = doc.getToolTip(null);
        // The & in the name is escaped to &amp; in the HTML tooltip. The author line follows, and
        // the file's absolute path appears in the tooltip.
        assertTrue(tip.startsWith("<html>Pump &amp; valve<br />" + ResCvt.getString("GLOBAL_AUTHOR") + " : Me<br />"), tip);
        assertTrue(tip.contains(file.getAbsolutePath()), tip);
    }
}
