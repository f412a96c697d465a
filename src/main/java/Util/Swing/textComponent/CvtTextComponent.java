package Util.Swing.textComponent;

import Cvt.Util.Swing.textComponent.CvtAbstractListIntelliHints;
import Cvt.Util.Swing.textComponent.JTextComponentToolTipEvaluator;

/**
 * A text component of GRIF that completes the names typed and tells what they stand for in its
 * tooltip (see Cvt.Util.Swing.textComponent.CvtTextComponentFactory).
 */
public interface CvtTextComponent {
    /**
     * Sets what gives the component's tooltips.
     */
    void setToolTipManager(JTextComponentToolTipEvaluator evaluator);

    void setAutoCompletionManager(CvtAbstractListIntelliHints hints);

    /**
     * Undoes setAutoCompletionManager: nothing is offered to complete afterwards.
     */
    void removeAutoCompletionMng();
}
