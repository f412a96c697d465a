/*
 * Checks that the title block is only created when forced, and that the returned command array
 * reverses both the page logical and its logo file together. Unforced, createCartouche returns
 * null, since withTECartouche is false here.
 */
package Plugins.TE;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Cmd.CmdArray;
import Cvt.File.LogFile;
import Cvt.Logical.LogPage;

import Risk.DAppl;
import Risk.Doc.DDoc;

import Util.Appl.Application;

import org.junit.jupiter.api.Test;

class TECartoucheTest {

    @Test
    void logoPutInTheTitleBlockUndoneAsOne() {
        DAppl appl = new DAppl();
        Application.setAppl(appl);
        appl.newDocument();
        DDoc doc = (DDoc) appl.getDocument();
        assertFalse(TECartouche.withTECartouche());
        assertNull(TECartouche.createCartouche(doc, doc.getCurrentPage(), false));

        // Forced, the block goes on the tool page of the current page; its cached data holds a
        // logo file that is also registered in the manager.
        CmdArray cmds = TECartouche.createCartouche(doc, doc.getCurrentPage(), true);
        LogPage page = (LogPage) doc.getCurrentPage().getToolPage().getLogical();
        assertTrue(page.isWithCachedData());
        LogFile logo = page.getCachedData().getLogo();
        assertEquals("CompanyLogo.svg", logo.getProperty("SrcPath"));
        assertTrue(doc.getLogicalManager().contains(LogFile.DATA_TYPE, logo));

        // One undo of the array clears the tool page logical and removes every LogFile.
        cmds.undo();
        assertNull(doc.getCurrentPage().getToolPage().getLogical());
        assertTrue(doc.getLogicalManager().collect(LogFile.DATA_TYPE).isEmpty());
    }
}
