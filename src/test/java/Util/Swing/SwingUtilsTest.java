/*
 * These tests check how SwingUtils lays out a bar of buttons and how it enables menus from the
 * state of their items.
 */
package Util.Swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Action.GrifAbstractAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SwingUtilsTest {

    @Test
    void buttonBarPutsGlueForEachMissingAction() {
        GrifAbstractAction ok = new GrifAbstractAction("GLOBAL_OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
        AbstractAction other = new AbstractAction("other") {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
        // The null in the middle of the actions takes a place in the bar. The test expects glue
        // there instead of a button.
        JPanel panel = SwingUtils.createButtonsPanel(ok, null, other);
        List<String> parts = new ArrayList<>();
        for (Component c : ((Container) panel.getComponent(0)).getComponents()) {
            // Buttons are named by their action's NAME. A Box.Filler whose maximum width is over
            // 10 counts as glue, which can stretch, and any other component counts as a fixed gap.
            parts.add(c instanceof JButton ? (String) ((JButton) c).getAction().getValue(AbstractAction.NAME) : c instanceof Box.Filler && c.getMaximumSize().width > 10 ? "glue" : "gap");
        }
        // The "GLOBAL_OK" action must show as "OK". Gaps surround the first button and the last
        // one, and the glue replaces the null action.
        assertEquals(List.of("gap", "OK", "gap", "glue", "other", "gap"), parts);
    }

    @Test
    void menuIsEnabledWhenOneOfItsItemsIs() {
        JMenu menu = new JMenu("m");
        JMenu sub = new JMenu("sub");
        JMenuItem item = new JMenuItem("i");
        JMenuItem subItem = new JMenuItem("s");
        menu.add(item);
        menu.add(sub);
        sub.add(subItem);
        item.setEnabled(false);
        subItem.setEnabled(false);
        // With every item disabled, both the submenu and the menu become disabled. Enabling only
        // the deepest item enables both levels again.
        SwingUtils.updateParentsMenuStates(menu);
        assertFalse(sub.isEnabled());
        assertFalse(menu.isEnabled());

        subItem.setEnabled(true);
        SwingUtils.updateParentsMenuStates(menu);
        assertTrue(sub.isEnabled());
        assertTrue(menu.isEnabled());
    }
}
