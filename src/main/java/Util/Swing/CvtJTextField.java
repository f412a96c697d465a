/*
 * Text field for GRIF dialogs that keeps the tooltip evaluator and auto-completion hints given
 * through CvtTextComponent. It can also read its text as a number checked against an Interval. A
 * bad entry is reported as a DialogException tied to the field.
 */
package Util.Swing;

import Util.Exception.DialogException;
import Util.Math.Interval;

import Cvt.Util.Swing.textComponent.CvtAbstractListIntelliHints;
import Cvt.Util.Swing.textComponent.JTextComponentToolTipEvaluator;

import Util.Swing.textComponent.CvtTextComponent;
import Util.Swing.textComponent.JTextComponentHint;

import javax.swing.JTextField;

/**
 * Text field of GRIF.
 */
public class CvtJTextField extends JTextField implements CvtTextComponent {
    private JTextComponentToolTipEvaluator _toolTipManager;
    private CvtAbstractListIntelliHints _autoCompletion;

    public CvtJTextField() {
        super();
    }

    public CvtJTextField(String text) {
        super(text);
    }

    public CvtJTextField(int columns) {
        super(columns);
    }

    /**
     * @return the number typed
     * @throws DialogException with msg when the text is no number of the interval
     */
    public double getDouble(Interval interval, String msg) throws DialogException {
        try {
            // Surrounding spaces are trimmed first. An empty or non-numeric text throws
            // NumberFormatException, which is caught so it ends in the same DialogException as an
            // out-of-range value. With PROBABILITY, "0.5" returns 0.5 and "1.5" throws.
            double value = Double.parseDouble(getText().trim());
            if (interval.contains(value)) {
                return value;
            }
        } catch (NumberFormatException e) {
            // told below
        }
        // Reached both for text that does not parse and for a value outside the interval; passing
        // this lets the exception point at the field.
        throw new DialogException(msg, this);
    }

    public void installDecorator(JTextComponentHint hint) {
        hint.install();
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
        _autoCompletion = null;
    }
}
