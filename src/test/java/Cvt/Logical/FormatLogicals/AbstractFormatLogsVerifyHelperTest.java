/*
 * Checks that the syntax verifier of the logical manager creates a constant of type 101 for each
 * unknown name in an expression, records each creation as an undoable command, and refuses a name
 * that already exists. The test builds a document holding constant a. It checks one expression
 * through verifySyntax, and a second one through init followed by action.
 */
package Cvt.Logical.FormatLogicals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.TestDocument;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.Exception.GrifException;

import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractFormatLogsVerifyHelperTest {
    @Test
    void unknownNamesFoundAndCreatedAsConstants() throws Exception {
        TestDocument doc = new TestDocument();
        DataManager mng = doc.getLogicalManager();
        Logical a = new TestDocument.Cst();
        a.setProperty("ID", new CvtLong(1));
        a.setProperty("Name", "a");
        mng.add(a);

        AbstractFormatLogsVerifyHelper helper = (AbstractFormatLogsVerifyHelper) mng.getSyntaxVerifyHelper();
        CmdArray cmds = new CmdArray(doc);
        // In this expression a already exists, exp is a function call and 1e5 is a number literal,
        // so only b and c are new. b appears twice but is created once, as the two commands and
        // the two created logicals show.
        assertTrue(helper.verifySyntax(mng, cmds, true, 101, true, "a + b*exp(c) - 1e5 + b"));
        Logical b = mng.findByName(101, "b");
        Logical c = mng.findByName(101, "c");
        assertNotNull(b);
        // a holds ID 1, and c, found after b, gets ID 3.
        assertEquals(new CvtLong(3), c.getProperty("ID"));
        assertNull(mng.findByName(101, "exp"));
        assertNull(mng.findByName(101, "e5"));
        // The created logicals come back in the order their names first appear in the text.
        assertEquals(List.of(b, c), helper.getAndFlushCreatedData());
        assertEquals(2, cmds.sizeOfCmds());

        // the creations are undone with the commands
        cmds.undo();
        assertNull(mng.findByName(101, "b"));
        // Only a remains among the constants.
        assertEquals(1, mng.collect(101).size());

        // checked through action, with the state given to init
        helper.init(mng, new CmdArray(doc), false, 101, true);
        // action works with the manager, command array and type given to init, so verifying d
        // creates it.
        assertTrue(helper.action(new FormatLogicals("d")));
        assertNotNull(mng.findByName(101, "d"));

        // a constant already made with the name: refused
        assertThrows(GrifException.class, () -> helper.createMissingParameters(new CmdArray(doc), mng, java.util.Set.of("a"), true, false));
    }
}
