package Util.Swing;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * The text areas of GRIF.
 */
public class CvtJTextArea extends JTextArea {
    public CvtJTextArea() {
    }

    public CvtJTextArea(int rows, int cols) {
        super(rows, cols);
    }

    /**
     * @return the offset of the start of the line, -1 when the text has no such line
     */
    public int getPositionOfLine(int line) {
        try {
            return getLineStartOffset(line);
        } catch (BadLocationException e) {
            return -1;
        }
    }
}
