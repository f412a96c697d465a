/*
 * Offers completion hints for the word ending at the caret of each registered text component.
 * Ctrl+space calls showHints, which takes the word before the caret as prefix, asks getHints for
 * the provider's matching texts and shows them in a popup list; choosing one replaces the word in
 * the document. One shared instance keeps the key listener of each component so it can be removed
 * again.
 */
package Cvt.Util.Swing.textComponent;

import Cvt.Logical.Logical;

import Util.Swing.textComponent.TextCompletionProvider;
import Util.Swing.textComponent.TextCompletionProvider.IntelliHintsHandler;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Completes the word before the caret of the text components registered: ctrl space lists the
 * items of their provider that start with it, and the one chosen (enter or click) replaces it.
 */
public class CvtAbstractListIntelliHints {
    private static final CvtAbstractListIntelliHints INSTANCE = new CvtAbstractListIntelliHints();
    /**
     * Maps each registered component to the listener added to it, so unregisterComponent removes
     * exactly that one.
     */
    private final Map<JTextComponent, KeyListener> _listeners = new WeakHashMap<>();

    public static CvtAbstractListIntelliHints sharedInstance() {
        return INSTANCE;
    }

    public void registerComponent(JTextComponent comp, TextCompletionProvider provider) {
        // Registering a component twice replaces its listener instead of adding a second one.
        unregisterComponent(comp);
        KeyListener l = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE && e.isControlDown()) {
                    e.consume();
                    showHints(comp, provider);
                }
            }
        };
        comp.addKeyListener(l);
        _listeners.put(comp, l);
    }

    public void unregisterComponent(JTextComponent comp) {
        KeyListener l = _listeners.remove(comp);
        if (l != null)
            comp.removeKeyListener(l);
    }

    /**
     * @return the texts of the items of the provider that start with prefix
     */
    public static List<String> getHints(TextCompletionProvider provider, String prefix) {
        List<String> hints = new ArrayList<>();
        Collection<Object> items = provider.getCompletionList();
        if (items == null)
            return hints;
        for (Object item : items) {
            // A handler registered for the item's exact class gives its text; otherwise a logical
            // shows its Name property and any other item its toString.
            IntelliHintsHandler h = provider.getMapIntelliHints().get(item.getClass());
            String txt = h != null ? h.getText(item) : item instanceof Logical ? String.valueOf(((Logical) item).getProperty("Name")) : item.toString();
            // Duplicates are skipped: items alpha, alpine, beta with prefix "al" give [alpha,
            // alpine], and an empty prefix gives every text.
            if (txt.startsWith(prefix) && !hints.contains(txt))
                hints.add(txt);
        }
        return hints;
    }

    private static void showHints(JTextComponent comp, TextCompletionProvider provider) {
        int end = comp.getCaretPosition();
        String txt = comp.getText();
        int start = end;
        // Walks back over letters, digits and underscores: for "x = pri" with the caret at 7,
        // start stops at 4 and the prefix is "pri".
        while (start > 0 && (Character.isLetterOrDigit(txt.charAt(start - 1)) || txt.charAt(start - 1) == '_'))
            start--;
        List<String> hints = getHints(provider, txt.substring(start, end));
        if (hints.isEmpty())
            return;
        JList<String> list = new JList<>(hints.toArray(new String[0]));
        // The first hint is selected so that Enter alone takes it.
        list.setSelectedIndex(0);
        JPopupMenu popup = new JPopupMenu();
        popup.add(new JScrollPane(list));
        // An effectively final copy of start, which the loop changed, for use in the lambda.
        int from = start;
        Runnable choose = () -> {
            popup.setVisible(false);
            try {
                // Removes the typed prefix, from its start to the caret as it was, then inserts
                // the chosen text there.
                comp.getDocument().remove(from, end - from);
                comp.getDocument().insertString(from, list.getSelectedValue(), null);
            } catch (BadLocationException e) {
                // the text changed meanwhile: nothing is completed
            }
        };
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                choose.run();
            }
        });
        list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    choose.run();
            }
        });
        try {
            // Places the popup just below the caret's line and gives the list the focus, so Enter
            // reaches its key listener.
            Rectangle r = comp.modelToView2D(end).getBounds();
            popup.show(comp, r.x, r.y + r.height);
            list.requestFocusInWindow();
        } catch (BadLocationException e) {
            // no place to show the list
        }
    }
}
