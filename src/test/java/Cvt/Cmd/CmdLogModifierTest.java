/*
 * Walks a place through being added, an ID and description change, switching off automatic naming
 * and a rename, pushing each command on the document's undo list. It then undoes all four steps,
 * redoes them, and checks that adding a command after an undo leaves nothing to redo.
 */
package Cvt.Cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.TestDocument;
import Cvt.Logical.Logical;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import org.junit.jupiter.api.Test;

class CmdLogModifierTest {
    @Test
    void changesUndoneAndRedone() {
        TestDocument doc = new TestDocument();
        Logical p = new TestDocument.Place();
        CmdLogDataAdd add = new CmdLogDataAdd(doc, doc.getLogicalManager(), p);
        add.firstdo();
        doc.addCommandUndo(add);

        // a new ID renames a logical named automatically
        CmdArray cmds = new CmdArray(doc);
        // Commands grouped in a CmdArray are undone and redone as a single step.
        cmds.add(new CmdLogModifierID(doc, p, "ID", new CvtLong(5)));
        cmds.add(new CmdLogModifierName(doc, p, "Desc", "first"));
        cmds.firstdo();
        doc.addCommandUndo(cmds);
        // The name is rebuilt from the base name Place and the new ID 5.
        assertEquals("Place5", p.getProperty("Name"));

        // Automatic naming is switched off in its own command, so it takes its own undo step
        // before the explicit rename.
        CmdLogModifierAutoname auto = new CmdLogModifierAutoname(doc, p, "AutoName", new CvtBool(false));
        auto.firstdo();
        doc.addCommandUndo(auto);
        CmdLogModifier rename = new CmdLogModifierName(doc, p, "Name", "Q");
        rename.firstdo();
        doc.addCommandUndo(rename);
        assertTrue(doc.isModified());

        doc.selectedUndo();
        assertEquals("Place5", p.getProperty("Name"));
        // Undoing the autoname switch and then the grouped change gives back the name built with
        // the ID -1 and an empty description.
        doc.selectedUndo();
        doc.selectedUndo();
        assertEquals("Place-1", p.getProperty("Name"));
        assertEquals("", p.getProperty("Desc"));
        // The last undo removes the place from the manager and leaves nothing to undo.
        doc.selectedUndo();
        assertFalse(doc.getLogicalManager().contains(3, p));
        assertFalse(doc.isCommandUndoPossible());

        // Redo replays in the original order: the addition first, then the grouped change.
        doc.selectedRedo();
        doc.selectedRedo();
        assertEquals("first", p.getProperty("Desc"));
        assertEquals("Place5", p.getProperty("Name"));
        doc.selectedRedo();
        doc.selectedRedo();
        assertEquals("Q", p.getProperty("Name"));
        assertFalse(doc.isCommandRedoPossible());

        // a new command drops what was undone
        doc.selectedUndo();
        // The command is pushed without running firstdo; only the emptied redo list is checked.
        doc.addCommandUndo(new CmdLogChgDataProperty(doc, p, "Desc", "x"));
        assertFalse(doc.isCommandRedoPossible());
    }
}
