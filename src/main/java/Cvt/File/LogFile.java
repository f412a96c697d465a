package Cvt.File;

import Cvt.Logical.Logical;

import java.io.File;

/**
 * A file attached to a document; its path is the property "SrcPath".
 */
public abstract class LogFile extends Logical {
    public File getFile() {
        return new File((String) getProperty("SrcPath"));
    }
}
