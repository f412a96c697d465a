/*
 * Attaches a file to the document as a new LogFile through undo and redo. firstdo gives the file
 * the next ID of its type and adds it. undo removes that same object and redo adds it back, so the
 * ID given at first stays.
 */
package Cvt.File;

import Cvt.Cmd.Command;
import Cvt.Document;

import Util.Bean.CvtLong;

import java.io.File;

/**
 * Attaches a file to the document: a new LogFile named after it.
 */
public class CmdCreateLogFile extends Command {
    private final LogFile _log = new LogFile();

    public CmdCreateLogFile(Document doc, File file) {
        super(doc);
        _log.setProperty("SrcPath", file.getAbsolutePath());
        _log.setProperty("Name", file.getName());
    }

    public LogFile getLogical() {
        return _log;
    }

    @Override
    public void firstdo() {
        // The ID is taken only here, once. If the last ID was 3, the file gets 4 and keeps it
        // across undo and redo.
        _log.setProperty("ID", new CvtLong(_doc.getLogicalManager().getLastID(LogFile.DATA_TYPE) + 1));
        redo();
    }

    @Override
    public void undo() {
        _doc.getLogicalManager().remove(_log);
    }

    @Override
    public void redo() {
        _doc.getLogicalManager().add(_log);
    }
}
