package Computation.Bank;

import Computation.Case.CaseAnalysis;

/**
 * Hears the changes of the result bank: cases added, removed, changed (computed...), and the case
 * whose results are shown.
 */
public interface BankListenner {
    /**
     * ResultBank passes null as the parent for the cases it adds or removes.
     */
    void addBankNode(BankNode node, BankNode newParent);

    void removeBankNode(BankNode node, BankNode oldParent);

    void changeBankNode(BankNode node);

    void changeDefaultDisplayedCase(CaseAnalysis old, CaseAnalysis current);
}
