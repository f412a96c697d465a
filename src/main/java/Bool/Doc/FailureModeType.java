package Bool.Doc;

/**
 * The type of a failure mode: dangerous or safe, undetected or detected.
 */
public enum FailureModeType {
    /**
     * D/S stands for dangerous or safe, then U/D for undetected or detected.
     */
    DU, DD, SU, SD
}
