package Bool.Doc;

/**
 * A coefficient of a risk matrix, such as its risk key (what the severities measure).
 */
public class MatrixCoeff {
    public enum CoeffType {
        RISK_KEY
    }

    private final LogMatrixModel _matrix;
    private final long _id;
    private final String _name;
    private final String _desc;
    private final CoeffType _type;

    public MatrixCoeff(LogMatrixModel matrix, long id, String name, String desc, CoeffType type) {
        _matrix = matrix;
        _id = id;
        _name = name;
        _desc = desc;
        _type = type;
    }
}
