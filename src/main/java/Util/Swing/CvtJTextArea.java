/*
 * Text area that implements CvtTextComponent by keeping the tooltip evaluator and auto-completion
 * hints handed to it in fields. It also maps line numbers to text offsets.
 */
package Util.Swing;

import Cvt.Util.Swing.textComponent.CvtAbstractListIntelliHints;
import Cvt.Util.Swing.textComponent.JTextComponentToolTipEvaluator;

import Util.Swing.textComponent.CvtTextComponent;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * The text areas of GRIF.
 */
public class CvtJTextArea extends JTextArea implements CvtTextComponent {
    private JTextComponentToolTipEvaluator _toolTipManager;
    private CvtAbstractListIntelliHints _autoCompletion;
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
            // Lines count from 0. getLineStartOffset throws BadLocationException for a negative
            // line or one past the last, and that case is turned into -1 here.
            return getLineStartOffset(line);
        } catch (BadLocationException e) {
            return -1;
        }
    }

    @Override
    public void setToolTipManager(JTextComponentToolTipEvaluator evaluator) {
        _toolTipManager = evaluator;
    }

    @Override
    public void setAutoCompletionManager(CvtAbstractListIntelliHints hints) {
        _autoCompletion = hints;
    }

    @Override
    public void removeAutoCompletionMng() {
        // Clears the stored hints reference; a later setAutoCompletionManager can set a new one.
        _autoCompletion = null;
    }
}
