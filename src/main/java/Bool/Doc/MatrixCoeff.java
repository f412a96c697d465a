package Bool.Doc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A coefficient of a risk matrix, such as its risk key (what the severities measure); written in
 * JSON as the property of its matrix.
 */
public class MatrixCoeff {
    public enum CoeffType {
        RISK_KEY
    }

    /**
     * This field has no JSON property, so it is not written and is null after reading back.
     */
    private final LogMatrixModel _matrix;
    @JsonProperty("id")
    private final long _id;
    @JsonProperty("name")
    private final String _name;
    @JsonProperty("desc")
    private final String _desc;
    @JsonProperty("type")
    private final CoeffType _type;

    public MatrixCoeff(LogMatrixModel matrix, long id, String name, String desc, CoeffType type) {
        _matrix = matrix;
        _id = id;
        _name = name;
        _desc = desc;
        _type = type;
    }

    /** The coefficient read back from its JSON, which leaves out the matrix holding it. */
    @JsonCreator
    private MatrixCoeff(@JsonProperty("id") long id, @JsonProperty("name") String name, @JsonProperty("desc") String desc,
            @JsonProperty("type") CoeffType type) {
        // The matrix is null here; the holding matrix is not restored by this constructor.
        this(null, id, name, desc, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MatrixCoeff)) {
            return false;
        }
        MatrixCoeff c = (MatrixCoeff) obj;
        // The matrix is left out, so a coefficient read back from JSON equals the one written.
        return _id == c._id && Objects.equals(_name, c._name) && Objects.equals(_desc, c._desc) && _type == c._type;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so the two stay consistent.
        return Objects.hash(_id, _name, _desc, _type);
    }
}
