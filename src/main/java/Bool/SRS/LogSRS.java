package Bool.SRS;

import Bool.Doc.BDoc;

import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;

/**
 * A safety requirement specification (type 55).
 */
public class LogSRS extends LogicalWithBuilder {
    public static final int TYPE = 55;

    public LogSRS() {
        super(TYPE, BDoc.DM_TYPE);
    }

    @Override
    public Logical clone() {
        LogSRS log = new LogSRS();
        log.copy(this);
        return log;
    }
}
