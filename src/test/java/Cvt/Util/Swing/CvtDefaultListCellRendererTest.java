/*
 * Checks that the list renderer turns a multi-line value into HTML with line breaks and escaped
 * markup. It also checks that rows take the striped backgrounds of the table renderer by index.
 */
package Cvt.Util.Swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Util.Swing.Table.Renderer.CvtTableCellRenderer;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class CvtDefaultListCellRendererTest {

    @Test
    void multiLineEntriesAreHtmlAndRowsStriped() {
        JList<String> list = new JList<>(new String[] { "a\nb<c", "d" });
        CvtDefaultListCellRenderer renderer = new CvtDefaultListCellRenderer();
        JLabel lbl = (JLabel) renderer.getListCellRendererComponent(list, "a\nb<c", 0, false, false);
        // The newline becomes a br tag and the < is escaped to &lt;, so the value cannot open a
        // tag of its own.
        assertEquals("<html>a<br>b&lt;c</html>", lbl.getText());
        assertEquals(CvtTableCellRenderer.getBackground(0), lbl.getBackground());
        assertEquals(CvtTableCellRenderer.getBackground(1), renderer.getListCellRendererComponent(list, "d", 1, false, false).getBackground());
        // a selection without focus is gray
        assertEquals(Color.LIGHT_GRAY, renderer.getListCellRendererComponent(list, "d", 1, true, false).getBackground());
    }
}
