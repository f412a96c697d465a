package Computation.Bank;

/**
 * A node of the result bank: a case.
 */
public interface BankNode {
    /** @return the name shown for the node */
    String getDisplayedName();
}
