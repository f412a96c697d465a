/*
 * Static helpers for Swing panels and menus. One builds a horizontal button bar from actions or
 * components, with null entries turned into stretchable gaps. The other recursively enables each
 * menu only when at least one of its items is enabled.
 */
package Util.Swing;

import Cvt.Action.GrifAbstractAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.MenuElement;
import javax.swing.border.EmptyBorder;

public class SwingUtils {

  /**
   * Each GrifAbstractAction builds its own button. Any other action gets a plain button with its
   * text hidden and an etched border. A null action stays null, so the overload below turns it
   * into glue.
   */
  public static JPanel createButtonsPanel(Action... actions) {
    JButton[] buts = new JButton[actions.length];
    for (int i = 0; i < buts.length; i++) {
      Action action = actions[i];
      if (action == null) {
        buts[i] = null;
      } else if (action instanceof GrifAbstractAction) {
        buts[i] = (JButton) ((GrifAbstractAction) action).createButton();
      } else {
        JButton actionBut = new JButton(action);
        actionBut.setHideActionText(true);
        actionBut.setBorder(BorderFactory.createEtchedBorder());
        buts[i] = actionBut;
      }
    }
    return SwingUtils.createButtonsPanel(buts);
  }

  /**
   * A 10-pixel spacer comes before the first button and after each button. Glue pushes the buttons
   * that follow it to the right: passing null, A gives a bar with A on the right.
   */
  public static JPanel createButtonsPanel(Component... buts) {
    Box toolBar = new CvtBox(BoxLayout.X_AXIS);
    toolBar.add(Box.createRigidArea(new Dimension(10, 35)));
    for (int i = 0; i < buts.length; i++) {
      Component but = buts[i];
      if (but == null) {
        toolBar.add(Box.createGlue());
      } else {
        toolBar.add(but);
        toolBar.add(Box.createRigidArea(new Dimension(10, 35)));
      }
    }
    JPanel buttons = new CvtJPanel();
    buttons.setBorder(new EmptyBorder(0, 0, 0, 0));
    buttons.add(toolBar, (new GBC(0, 0)).setAnchor(GridBagConstraints.NORTHEAST).setFill(GridBagConstraints.HORIZONTAL));
    return buttons;
  }
  
  public static void updateParentsMenuStates(MenuElement menu){
    updateParentsMenuStates(null,menu);
  }
  /**
   * Works depth first, so submenus are updated before their parent reads their enabled state. A
   * menu with no enabled item ends up disabled. Every element must be a Component, because of the
   * casts.
   */
  public static void updateParentsMenuStates(MenuElement parent,MenuElement menu){
    boolean visibleState=false;
    boolean enableState=false;
    if (menu==null) return;
    for (MenuElement sub:menu.getSubElements()){
      int n=sub.getSubElements().length;
      if (n>0)updateParentsMenuStates(menu,sub);
      visibleState|=((Component) sub).isVisible();
      enableState|=((Component) sub).isEnabled();
    }
    ((Component) menu).setEnabled(enableState);
  }
}
