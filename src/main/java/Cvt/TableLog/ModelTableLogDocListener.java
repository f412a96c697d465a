package Cvt.TableLog;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;

import Util.Exception.GrifException;
import Util.Swing.Table.TableModelWithStringConverter;

/**
 * A table of the logicals of a document, whose cells are changed by commands of the document.
 */
public interface ModelTableLogDocListener extends TableModelWithDataManager, TableModelWithStringConverter {
    /**
     * The document holding the logicals; the modification commands act on it.
     */
    Document getDoc();

    /**
     * @param value the new value of the cell
     * @param col   the model column
     * @return the command giving the value to the logical, null when nothing is to change
     */
    CmdLogModifier getModificationCommand(Object value, Logical log, int col) throws GrifException;
}
