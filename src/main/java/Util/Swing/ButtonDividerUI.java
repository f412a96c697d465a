package Util.Swing;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The look of a split pane whose divider holds buttons (those moving items from one side to the
 * other).
 */
public class ButtonDividerUI extends BasicSplitPaneUI {
    private final JPanel _buttons;

    public ButtonDividerUI(JPanel buttons) {
        _buttons = buttons;
    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        BasicSplitPaneDivider divider = new BasicSplitPaneDivider(this);
        divider.setLayout(new BorderLayout());
        divider.add(_buttons, BorderLayout.CENTER);
        // The divider takes the buttons' preferred width as it is when the divider is made; later
        // changes to the buttons don't resize it.
        divider.setDividerSize(_buttons.getPreferredSize().width);
        return divider;
    }
}
