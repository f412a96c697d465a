package Bool.Doc;

import Cvt.Logical.Logical;

/**
 * A risk matrix (type 57): the consequences placed in it by their severity and frequency.
 */
public class LogMatrixModel extends BLogical {
    public static final int TYPE = 57;

    public LogMatrixModel() {
        super(TYPE);
    }

    @Override
    public Logical clone() {
        LogMatrixModel log = new LogMatrixModel();
        log.copy(this);
        return log;
    }
}
