package Cvt.Util.Swing.table.editor;

import Cvt.Logical.Logical;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits a text cell, completing the name typed when one name only of the completion list starts
 * with it (the rest is selected, so typing on replaces it).
 */
public abstract class CvtStringCellEditorWithCompletion extends DefaultCellEditor {
    public CvtStringCellEditorWithCompletion() {
        super(new JTextField());
        JTextField field = (JTextField) getComponent();
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // The completion is deferred because keyTyped fires before the field inserts the
                // character. Run later, it sees the text with that character included.
                if (Character.isLetterOrDigit(e.getKeyChar()) || e.getKeyChar() == '_')
                    SwingUtilities.invokeLater(() -> complete(field));
            }
        });
    }

    /**
     * @return the names (or logicals) offered, null for none
     */
    public abstract Collection<Object> getCompletionList();

    private void complete(JTextField field) {
        Collection<Object> list = getCompletionList();
        String typed = field.getText();
        // Completion runs only when the caret is at the end of the text, so edits made inside the
        // text are left alone.
        if (list == null || typed.isEmpty() || field.getCaretPosition() != typed.length())
            return;
        String found = null;
        for (Object o : list) {
            String name = o instanceof Logical ? String.valueOf(((Logical) o).getProperty("Name")) : String.valueOf(o);
            if (name.startsWith(typed)) {
                // A second name with the same prefix makes the choice ambiguous, so nothing is
                // completed.
                if (found != null)
                    return;
                found = name;
            }
        }
        if (found != null && found.length() > typed.length()) {
            field.setText(found);
            // Selecting the added tail lets the next keystroke replace it. For example, typed "ab"
            // and found "abcd" selects "cd" (2 to 4).
            field.select(typed.length(), found.length());
        }
    }
}
