package SIL.Doc;

/**
 * A solver (logic unit): its dangerous and safe PFD and PFH.
 */
public class SLogComponentSolver extends SLogComponent {
    public SLogComponentSolver() {
        // All four values start at "0", as they do for the other kinds.
        addParams("SolverPFD", "0", "SolverPFH", "0", "SolverPFDSafe", "0", "SolverPFHSafe", "0");
    }

    @Override
    public String getKind() {
        return "solver";
    }
}
