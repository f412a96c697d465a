package Bool.SRS;

import Bool.Doc.BLogical;

import Cvt.Logical.Logical;

/**
 * A safety requirement specification (type 55).
 */
public class LogSRS extends BLogical {
    public static final int TYPE = 55;

    public LogSRS() {
        super(TYPE);
    }

    @Override
    public Logical clone() {
        LogSRS log = new LogSRS();
        log.copy(this);
        return log;
    }
}
