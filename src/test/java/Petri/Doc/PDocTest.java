/*
 * Integration tests of the Petri net document PDoc run through its application PAppl. They cover
 * building nets by command, saving and reopening, undo and redo, copy and delete, exports and
 * comparison with a saved file. They also cover attributes, table and property-box editing, menus
 * and mouse handling in the view. Each test starts from a new PAppl, installed with
 * Application.setAppl, and its new document. drawNet builds the usual net, whose nodes are found
 * by the names Place1, Transition1 and Place2.
 */
package Petri.Doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Box.BoxEditProperties;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Petri.PAppl;

import Sentinel.CvtHasp;

import Util.Appl.Application;
import Util.Bean.CvtLong;
import Util.Logging.GRIFMessages;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PDocTest {
    /**
     * Both fields are recreated before each test by newNet.
     */
    private PAppl _appl;
    private PDoc _doc;

    @BeforeEach
    void newNet() {
        _appl = new PAppl();
        // The application is installed globally before its document is created and fetched.
        Application.setAppl(_appl);
        _appl.newDocument();
        _doc = (PDoc) _appl.getDocument();
    }

    /**
     * Places a node tool at (x, y) and adds it through a CmdCreateGraph executed by the
     * application, which puts the creation in the undo history. The tool is returned so it can be
     * linked.
     */
    private ToolNode node(ToolNode tool, int x, int y) {
        tool.setCoord(x, y);
        _appl.execute(new CmdCreateGraph(_doc, _doc.getCurrentPage(), tool));
        return tool;
    }

    /**
     * Connects source to destination with a new PToolLink and adds it by command, like node.
     */
    private ToolLink link(ToolNode src, ToolNode dst) {
        PToolLink l = new PToolLink();
        l.connect(src, dst);
        _appl.execute(new CmdCreateGraph(_doc, _doc.getCurrentPage(), l));
        return l;
    }

    /** Two places, a transition between them, the first place with 2 tokens. */
    private void drawNet() {
        ToolNode p1 = node(new PToolPlace(), 50, 50);
        ToolNode t1 = node(new PToolTrans(), 150, 50);
        ToolNode p2 = node(new PToolPlace(), 250, 50);
        link(p1, t1);
        link(t1, p2);
        p1.getLogical().setProperty("Init", new CvtLong(2L));
        // The transition gets an exponential delay law from the Delay12 manager, so Delay has a
        // value to compare after a round trip.
        t1.getLogical().setProperty("Delay", Moca.MoK12DelayManager.getManager("Delay12").createLaw(Moca.MoK12DelayManager.LAW_EXP));
    }

    /**
     * Gives one line per tool on the current page: name, integer position, Init, Delay and, for
     * links, source>destination names. Comparing two such strings compares the pages tool by tool
     * in page order.
     */
    private static String describe(PDoc doc) {
        Page page = doc.getCurrentPage();
        return page.getTools().stream().map(tg -> {
            Logical log = tg.getLogical();
            String ends = tg instanceof ToolLink ? ((ToolLink) tg).getSource().getLogical().getProperty("Name") + ">" + ((ToolLink) tg).getDestination().getLogical().getProperty("Name") : "";
            return log.getProperty("Name") + "@" + (int) tg.getX() + "," + (int) tg.getY() + " " + log.getProperty("Init") + " " + log.getProperty("Delay") + " " + ends;
        }).collect(Collectors.joining("\n"));
    }

    @Test
    void netSavedAndReadBackEqual(@TempDir Path dir) throws Exception {
        drawNet();
        File f = dir.resolve("net.jpn").toFile();
        _doc.doSave(f, false, false);
        // As in every reopening in these tests, a fresh PDoc gets initDoc before doOpen reads the
        // file into it.
        PDoc read = new PDoc();
        read.initDoc();
        read.doOpen(f);
        assertEquals(describe(_doc), describe(read));
        // Two objects of type 3 and two of type 31 come back, matching the two places and two arcs
        // drawn.
        assertEquals(2, read.getLogicalManager().collect(3).size());
        assertEquals(2, read.getLogicalManager().collect(31).size());
        // Place1 at 50,50 keeps its 2 tokens.
        assertTrue(describe(read).contains("Place1@50,50 2"));
    }

    @Test
    void creationUndoneAndRedoneInCreateModeOnly() {
        // Undo removes both the place's logical and its graphic, and redo restores both.
        ToolNode p = node(new PToolPlace(), 10, 10);
        assertTrue(_doc.isCommandUndoPossible());
        _doc.selectedUndo();
        assertTrue(_doc.getLogicalManager().collect(3).isEmpty());
        assertFalse(_doc.getCurrentPage().getTools().contains(p));
        _doc.selectedRedo();
        assertEquals(1, _doc.getLogicalManager().collect(3).size());
        assertTrue(_doc.getCurrentPage().getTools().contains(p));
    }

    @Test
    void nameTakenRefused() {
        drawNet();
        // Renaming Place2 to Place1 is refused with an error message, while the free name Input
        // passes.
        Logical p2 = _doc.getLogicalManager().findByName(3, "Place2");
        GRIFMessages msgs = new GRIFMessages();
        assertFalse(BoxEditProperties.verifyName(msgs, p2, "Place1"));
        assertTrue(msgs.containsErrors());
        assertTrue(BoxEditProperties.verifyName(new GRIFMessages(), p2, "Input"));
    }

    @Test
    void netOverTheDemoLimitRefused() throws Exception {
        // Ten places are still under the DEMO size limit. The eleventh goes over it and adds an
        // error to msgs.
        for (int i = 0; i < 10; i++) {
            node(new PToolPlace(), 40 * i, 10);
        }
        GRIFMessages msgs = new GRIFMessages();
        assertTrue(_doc.isSizeUnderDemoLimit(msgs, CvtHasp.GRIFVersion.DEMO, !CvtHasp.getInstance().isVersionFullTotal()));
        node(new PToolPlace(), 500, 10);
        assertFalse(_doc.isSizeUnderDemoLimit(msgs, CvtHasp.GRIFVersion.DEMO, !CvtHasp.getInstance().isVersionFullTotal()));
        assertTrue(msgs.containsErrors());
        // the licence stand-in refuses, so File > Save refuses the net, the user told
        java.util.List<String> told = QuabeVan.LauncherTestSupport.answerDialogs(() -> assertFalse(_doc.getDocAction().save(true)));
        assertEquals(1, told.size());
    }

    @Test
    void pageExportedAsSvg(@TempDir Path dir) throws Exception {
        drawNet();
        File f = dir.resolve("net.svg").toFile();
        // The SVG text contains the node names, so the labels are exported as text.
        _doc.getDocAction().exportSVG(f);
        String svg = java.nio.file.Files.readString(f.toPath());
        assertTrue(svg.contains("<svg") && svg.contains("Transition1") && svg.contains("Place2"), svg);
    }

    @Test
    void pdfWithTheAttachedText(@TempDir Path dir) throws Exception {
        drawNet();
        File txt = dir.resolve("notes.txt").toFile();
        java.nio.file.Files.writeString(txt.toPath(), "pump checked\n");
        // The text file is attached to the document by command. The PDF export then has two pages,
        // and the file's content is on page 2.
        _appl.execute(new Cvt.File.CmdCreateLogFile(_doc, txt));
        File pdf = dir.resolve("net.pdf").toFile();
        _doc.getDocAction().exportPDF(pdf);
        com.lowagie.text.pdf.PdfReader read = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        assertEquals(2, read.getNumberOfPages());
        assertTrue(new com.lowagie.text.pdf.parser.PdfTextExtractor(read).getTextFromPage(2).contains("pump checked"));
    }

    @Test
    void comparedWithItsSavedCopy(@TempDir Path dir) throws Exception {
        drawNet();
        File f = dir.resolve("net.jpn").toFile();
        // Saving through the application and comparing at once gives EQUAL.
        _appl.saveDocument(f);
        assertEquals(Cvt.Util.Compare.CompareStatus.EQUAL, _doc.getDocAction().compare(f).getStatus());
        Logical p1 = _doc.getLogicalManager().findByName(3, "Place1");
        // Changing Init of Place1 by command makes the comparison MODIFIED.
        _appl.execute(new Cvt.Cmd.CmdLogChgDataProperty(_doc, p1, "Init", new CvtLong(5L)));
        Cvt.Util.Compare.DocComparePanel cmp = _doc.getDocAction().compare(f);
        assertEquals(Cvt.Util.Compare.CompareStatus.MODIFIED, cmp.getStatus());
        javax.swing.table.TableModel rows = cmp.getTable().getModel();
        // Collects column 4 of the rows whose column 3 holds MODIFIED; only the Init property
        // differs.
        List<String> modified = java.util.stream.IntStream.range(0, rows.getRowCount()).filter(i -> rows.getValueAt(i, 3) == Cvt.Util.Compare.CompareStatus.MODIFIED).mapToObj(i -> rows.getValueAt(i, 4).toString()).collect(Collectors.toList());
        assertEquals(List.of("Init"), modified);
    }

    @Test
    void copiedThenDeletedWithItsArcsAndUndone() throws Exception {
        drawNet();
        // The graphic of Transition1 is found through the mediator and selected, so the copy takes
        // just that node.
        ToolGraph t1 = _doc.getMediator().getGraph(_doc.getLogicalManager().findByName(4, "Transition1"));
        t1.setSelected(true);
        Cvt.Cmd.CopyPaste.CmdClipboardCopy copy = new Cvt.Cmd.CopyPaste.CmdClipboardCopy(_doc);
        // The image copy to the system clipboard is switched off, and the InfoSelection is read
        // back from the application's own clipboard.
        copy.setCopyImgToSystemClipBoard(false);
        _appl.execute(copy);
        Cvt.Cmd.CopyPaste.InfoSelection sel = (Cvt.Cmd.CopyPaste.InfoSelection) _appl.getClipboard().getData(Cvt.Cmd.CopyPaste.InfoSelection.FLAVOR);
        assertEquals(1, sel.getLogicals().size());
        // Deleting the transition also deletes its two arcs, leaving the two places. One undo
        // brings back all five tools and both arcs.
        _doc.getDocAction().delete();
        assertEquals(2, _doc.getCurrentPage().size());
        assertTrue(_doc.getLogicalManager().collect(31).isEmpty());
        _doc.selectedUndo();
        assertEquals(5, _doc.getCurrentPage().size());
        assertEquals(2, _doc.getLogicalManager().collect(31).size());
    }

    @Test
    void copyLeavesTheEditsBeforeItUndoableAndTheDocumentUnmodified() {
        drawNet();
        ToolGraph t1 = _doc.getMediator().getGraph(_doc.getLogicalManager().findByName(4, "Transition1"));
        // Moves Transition1 by 10 in x, from 150 to 160, and then clears the modified flag.
        _appl.execute(new Cvt.Cmd.CmdMoveGraph(_doc, java.util.List.of(t1), 10, 0, false));
        _doc.setModified(false);
        t1.setSelected(true);
        Cvt.Cmd.CopyPaste.CmdClipboardCopy copy = new Cvt.Cmd.CopyPaste.CmdClipboardCopy(_doc);
        copy.setCopyImgToSystemClipBoard(false);
        _appl.execute(copy);
        // The copy neither sets the modified flag nor takes a place in the undo history. The one
        // undo after it reverts the move, bringing x back to 150.
        assertFalse(_doc.isModified());
        _doc.selectedUndo();
        assertEquals(150, (int) t1.getX());
    }

    @Test
    void globalActionOnThePlaces() {
        drawNet();
        // With a null parent, the box lists data types 3, 4, 100 and 101 in that order, and the
        // first, type 3, holds the places.
        Cvt.Box.BoxGlobalAction box = new Cvt.Box.BoxGlobalAction(null, _doc);
        assertEquals(java.util.List.of(3, 4, 100, 101), box.getTypes().stream().map(Cvt.Logical.LogTypeDefine::getDataType).collect(Collectors.toList()));
        Cvt.Logical.LogTypeDefine places = box.getTypes().get(0);
        Cvt.Logical.LogPropDefine init = places.getProperties().stream().filter(p -> p.getKey().equals("Init")).findFirst().get();
        // A non-numeric value for Init makes createCommand throw with the formatted
        // VERIFY_VALUE_NOT_NUMBER_MF message naming abc.
        assertEquals(Cvt.Res.ResCvt.msgFormat("VERIFY_VALUE_NOT_NUMBER_MF", "abc"), org.junit.jupiter.api.Assertions.assertThrows(RuntimeException.class, () -> box.createCommand(places, init, "abc")).getMessage());
        // The command sets Init to 4 on every place, and one undo restores Place1's 2.
        _appl.execute(box.createCommand(places, init, "4"));
        assertTrue(_doc.getLogicalManager().collect(3).stream().allMatch(p -> new CvtLong(4L).equals(p.getProperty("Init"))));
        _doc.selectedUndo();
        assertEquals(new CvtLong(2L), _doc.getLogicalManager().findByName(3, "Place1").getProperty("Init"));
    }

    @Test
    void attributeValueShownOnTwoPlacesReadBackAndRemovedWithItsAttribute(@TempDir Path dir) throws Exception {
        drawNet();
        // Builds the attribute Zone, linked to type 3 through LinkedTypes. Its enumerate
        // constraint has the value north, coloured blue, and the value south, with a description.
        Cvt.Att.Attribut att = new Cvt.Att.Attribut();
        att.setProperty("ID", new CvtLong(1L));
        att.setProperty("Name", "Zone");
        ((Cvt.Option.NumberListOption<Integer>) att.getProperty("LinkedTypes")).getList().add(3);
        Cvt.Att.Constraint.AttConstraintEnumerate zones = new Cvt.Att.Constraint.AttConstraintEnumerate();
        zones.addPossibleVal("north").setColor(java.awt.Color.BLUE);
        zones.addPossibleVal("south").setProperty("desc", "the sunny side");
        att.setProperty("Constraint", zones);
        _appl.execute(new Cvt.Cmd.CmdLogDataAdd(_doc, _doc.getLogicalManager(), att));
        // Gives every place the value north, with one CmdLogChgAttVal each on its Atts property.
        for (Logical p : _doc.getLogicalManager().collect(3)) {
            Cvt.Logical.AssocValues values = new Cvt.Logical.AssocValues();
            values.put(att, new Cvt.Logical.AssocValue(new Cvt.Logical.FormatLogicals.FormatLogicals("north")));
            _appl.execute(new Cvt.Att.Cmd.CmdLogChgAttVal(_doc, p, "Atts", values));
        }
        for (Logical p : _doc.getLogicalManager().collect(3)) {
            // The info text of each place's graphic shows Zone=north, while the transition, whose
            // type is not linked, shows no Zone.
            assertTrue(_doc.getMediator().getGraph(p).getInfo(null, true).contains("Zone=north"));
        }
        assertFalse(_doc.getMediator().getGraph(_doc.getLogicalManager().findByName(4, "Transition1")).getInfo(null, true).contains("Zone"));
        File f = dir.resolve("att.jpn").toFile();
        _doc.doSave(f, false, false);
        PDoc read = new PDoc();
        read.initDoc();
        read.doOpen(f);
        // The attribute read back keeps its linked types, the text of its constraint, the colour
        // and description of its values, and the places' values.
        Cvt.Att.Attribut readAtt = (Cvt.Att.Attribut) read.getLogicalManager().collect(Cvt.Att.Attribut.DATA_TYPE).iterator().next();
        assertEquals(att.getProperty("LinkedTypes"), readAtt.getProperty("LinkedTypes"));
        // its enumerate constraint with the values' descriptions and colours
        assertEquals(zones.toString(), readAtt.getProperty("Constraint").toString());
        assertEquals(java.awt.Color.BLUE, readAtt.getValueOf("north").getColor());
        assertEquals("the sunny side", readAtt.getValueOf("south").getProperty("desc"));
        for (Logical p : read.getLogicalManager().collect(3)) {
            assertEquals("north", p.getAttValueStr(readAtt));
        }

        // removed in its table, the attribute takes its values with it: the net saved reopens
        Cvt.Att.Tables.PanelEditAttributs table = new Cvt.Att.Tables.PanelEditAttributs(_appl);
        table.doCreate();
        table.select(att);
        QuabeVan.LauncherTestSupport.find(table, javax.swing.JButton.class, b -> Cvt.Res.ResCvt.getString("GLOBAL_REMOVE").equals(b.getToolTipText())).doClick();
        _doc.doSave(f, false, false);
        read = new PDoc();
        read.initDoc();
        read.doOpen(f);
        assertTrue(read.getLogicalManager().collect(Cvt.Att.Attribut.DATA_TYPE).isEmpty());
        assertFalse(java.nio.file.Files.readString(f.toPath()).contains("<Atts"));
        // One undo restores the attribute together with each place's north value.
        _doc.selectedUndo();
        for (Logical p : _doc.getLogicalManager().collect(3)) {
            assertEquals("north", p.getAttValueStr(att));
        }
    }

    @Test
    void unnamedTableOfAnOldNetNamedFromItsId(@TempDir Path dir) throws Exception {
        File f = dir.resolve("old.jpn").toFile();
        // A minimal old-format file holding a tab element with id 12 and no name. Reading it gives
        // the table the name tab12, built from its id.
        java.nio.file.Files.writeString(f.toPath(), "<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n<JaGrif-Petri10><dtd-version Base=\"6\"/><tab id=\"12\" colcount=\"1\"></tab></JaGrif-Petri10>");
        PDoc read = new PDoc();
        read.initDoc();
        read.doOpen(f);
        assertEquals("tab12", read.getLogicalManager().collect(105).iterator().next().getProperty("Name"));
    }

    @Test
    void linkOnlyBetweenPlaceAndTransition() {
        ToolNode p1 = node(new PToolPlace(), 50, 50);
        ToolNode p2 = node(new PToolPlace(), 150, 50);
        ToolNode t = node(new PToolTrans(), 100, 100);
        // Two places can't be linked, but a place and a transition can.
        assertFalse(_doc.getMediator().isLinkable(PToolLink.class, p1, p2));
        assertTrue(_doc.getMediator().isLinkable(PToolLink.class, p1, t));
        ToolGraph l = link(p1, t);
        // Point (75,75) is the midpoint of the arc from (50,50) to (100,100), so findAt returns
        // the link, while nothing is at (300,300).
        assertEquals(l, _doc.getCurrentPage().findAt(new java.awt.Point(75, 75)));
        assertNull(_doc.getCurrentPage().findAt(new java.awt.Point(300, 300)));
    }
    /**
     * Sends a mouse event with button 1 down straight to the view, as if the user pressed, dragged
     * or released there.
     */
    private static void mouse(Cvt.View view, int id, int x, int y) {
        view.dispatchEvent(new java.awt.event.MouseEvent(view, id, 0L, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
    }

    @Test
    void nodesCreatedLinkedAndMovedInTheView() {
        Cvt.View view = new Cvt.View(_appl);
        // A press with a node tool class set creates that node at the point: a place at (50,50),
        // then a transition at (150,50).
        view.setToolClass(PToolPlace.class);
        mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 50, 50);
        view.setToolClass(PToolTrans.class);
        mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 150, 50);
        // With the link tool, pressing on the place, dragging to the transition and releasing
        // there draws one arc from Place1 to Transition1.
        view.setToolClass(PToolLink.class);
        mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 50, 50);
        mouse(view, java.awt.event.MouseEvent.MOUSE_DRAGGED, 150, 50);
        mouse(view, java.awt.event.MouseEvent.MOUSE_RELEASED, 150, 50);
        assertEquals(1, _doc.getLogicalManager().collect(31).size());
        assertTrue(describe(_doc).contains("Place1>Transition1"), describe(_doc));
        // With no tool class set, the drag from the place moves it to (80,90), and undo puts it
        // back at (50,50).
        view.setToolClass(null);
        mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 50, 50);
        mouse(view, java.awt.event.MouseEvent.MOUSE_DRAGGED, 80, 90);
        mouse(view, java.awt.event.MouseEvent.MOUSE_RELEASED, 80, 90);
        assertTrue(describe(_doc).contains("Place1@80,90"), describe(_doc));
        _doc.selectedUndo();
        assertTrue(describe(_doc).contains("Place1@50,50"), describe(_doc));
    }

    @Test
    void savedNetInTheLaunchersRecentFiles(@TempDir Path dir) {
        drawNet();
        File f = dir.resolve("recent.jpn").toFile();
        _appl.saveDocument(f);
        // Once initialised, a new LauncherRecentFiles lists the saved file first, as an absolute
        // file.
        QuabeVan.Data.LauncherRecentFiles recent = new QuabeVan.Data.LauncherRecentFiles();
        recent.initialize();
        assertEquals(f.getAbsoluteFile(), recent.getRecentFiles().get(0));
    }

    @Test
    void pagePreviewStoredWithTheSavedNet(@TempDir Path dir) throws Exception {
        drawNet();
        File f = dir.resolve("preview.jpn").toFile();
        _appl.saveDocument(f);
        PDoc read = new PDoc();
        read.initDoc();
        read.doOpen(f);
        Cvt.Images.DocImage preview = read.getGenInfo().getImages().getWithName("Preview");
        // The saved file carries an image named Preview with the preview id, and its Base64
        // content decoded as UTF-8 contains Transition1.
        assertEquals(Cvt.Images.DocImage.PROTOTYPE_PREVIEW_ID, preview.getId());
        assertTrue(new String(java.util.Base64.getMimeDecoder().decode(preview.getEncodedImage()), java.nio.charset.StandardCharsets.UTF_8).contains("Transition1"));
    }
    @Test
    void descriptionBoxDrawnAndItsSizeReadBack(@TempDir Path dir) throws Exception {
        drawNet();
        ToolNode p1 = (ToolNode) _doc.getMediator().getGraph(_doc.getLogicalManager().findByName(3, "Place1"));
        // The width of Place1's bounds before any description is set.
        int plain = p1.getBounds().width;
        p1.getLogical().setProperty("Desc", "feed tank");
        // Giving the description box a user width of 200 grows the bounds by more than 200 over
        // the plain width.
        p1.getDescRect().setWidthUser(200);
        assertTrue(p1.getBounds().width > 200 + plain, p1.getBounds().toString());
        File svg = dir.resolve("net.svg").toFile();
        _doc.getDocAction().exportSVG(svg);
        assertTrue(java.nio.file.Files.readString(svg.toPath()).contains("feed tank"));
        File f = dir.resolve("net.jpn").toFile();
        _doc.doSave(f, false, false);
        PDoc read = new PDoc();
        read.initDoc();
        read.doOpen(f);
        ToolNode readP1 = (ToolNode) read.getMediator().getGraph(read.getLogicalManager().findByName(3, "Place1"));
        // The width 200 is read back, while Place2, never given a user width, reads -1.
        assertEquals(200, readP1.getDescRect().getWidth());
        assertEquals(-1, ((ToolNode) read.getMediator().getGraph(read.getLogicalManager().findByName(3, "Place2"))).getDescRect().getWidthUser());
    }
    /**
     * Returns the first column whose value in the given row prints as text, or -1 if none does.
     */
    private static int column(javax.swing.table.TableModel model, int row, String text) {
        return java.util.stream.IntStream.range(0, model.getColumnCount()).filter(c -> text.equals(String.valueOf(model.getValueAt(row, c)))).findFirst().orElse(-1);
    }

    @Test
    void tokensAndDelayGivenInThePropertyBoxSeenAndEditedInTheTables() {
        drawNet();
        Logical p1 = _doc.getLogicalManager().findByName(3, "Place1");
        Logical t1 = _doc.getLogicalManager().findByName(4, "Transition1");
        Cvt.Logical.LogPropDefine init = BoxEditProperties.getDefine(_doc, 3).getProperties().stream().filter(p -> p.getKey().equals("Init")).findFirst().get();
        Cvt.Logical.LogPropDefine delay = BoxEditProperties.getDefine(_doc, 4).getProperties().stream().filter(p -> p.getKey().equals("Delay")).findFirst().get();
        // Init of Place1 is set to 3 from text, through the property box's conversion and command.
        _appl.execute(BoxEditProperties.createCommand(_doc, p1, init, BoxEditProperties.fromText(init, "3")));
        // The uniform law turned into text gives the string to look for in the transitions table.
        String law = BoxEditProperties.toText(delay, Moca.MoK12DelayManager.getManager("Delay12").createLaw(Moca.MoK12DelayManager.LAW_UNIFORM));
        _appl.execute(BoxEditProperties.createCommand(_doc, t1, delay, BoxEditProperties.fromText(delay, law)));
        // 99(x) can't be converted, so fromText throws.
        org.junit.jupiter.api.Assertions.assertThrows(RuntimeException.class, () -> BoxEditProperties.fromText(delay, "99(x)"));

        Cvt.TableLog.PanelEditLog places = _doc.getDocAction().createTable(BoxEditProperties.getDefine(_doc, 3));
        places.doCreate();
        Cvt.TableLog.ModelTableLogAbstract model = places.getModel();
        // Finds Place1's row, then the column showing 3, which must not be column 0.
        int row = java.util.stream.IntStream.range(0, model.getRowCount()).filter(r -> model.getLogical(r) == p1).findFirst().getAsInt();
        int col = column(model, row, "3");
        assertTrue(col > 0);
        // Setting 5 in the table changes Init on Place1, and one undo brings back 3.
        model.setValueAt(new CvtLong(5L), row, col);
        assertEquals(new CvtLong(5L), p1.getProperty("Init"));
        _doc.selectedUndo();
        assertEquals(new CvtLong(3L), p1.getProperty("Init"));

        Cvt.TableLog.PanelEditLog trans = _doc.getDocAction().createTable(BoxEditProperties.getDefine(_doc, 4));
        trans.doCreate();
        int delayCol = column(trans.getModel(), 0, law);
        assertTrue(delayCol > 0, law);
        javax.swing.JTable table = trans.getTable();
        // Opens the editor on the delay cell, converting the model column to a view index. Typing
        // 1(0.5) and stopping the edit stores it as the Delay text.
        assertTrue(table.editCellAt(0, table.convertColumnIndexToView(delayCol)));
        ((javax.swing.text.JTextComponent) table.getEditorComponent()).setText("1(0.5)");
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals("1(0.5)", t1.getProperty("Delay").toString());
    }
    @Test
    void helpOpensThePetriManual() throws Exception {
        // The modulePath property is kept, set to Bin/Petri while the help is shown, and restored
        // in the finally block.
        String modulePath = System.getProperty("modulePath");
        System.setProperty("modulePath", "Bin/Petri");
        QuabeVan.LauncherTestSupport.DESKTOP_RECORD.delete();
        try {
            // Showing the help raises no dialog, and the desktop record then holds a line with the
            // Petri manual anchored at HOME under /Help/en/html/. The record is deleted first, so
            // only lines written by this call are found.
            assertEquals(java.util.List.of(), QuabeVan.LauncherTestSupport.answerDialogs(() -> Cvt.Help.CvtHelp.displayModuleHelp(null, Cvt.Help.CvtHelpID.HOME, null)));
            String line = QuabeVan.LauncherTestSupport.waitForDesktopRecord("Petri_manual.html#" + Cvt.Help.CvtHelpID.HOME);
            assertTrue(line != null && line.contains("/Help/en/html/"), line);
        } finally {
            System.setProperty("modulePath", modulePath);
        }
    }
    @Test
    void simulationMenuWithItsOptionsAndTheRunRefusedByTheStandIn() throws Exception {
        drawNet();
        javax.swing.JMenuBar bar = _doc.getDocAction().createMenuBar();
        // Finds the menu named MENU_SIMUL in the document's menu bar.
        javax.swing.JMenu simul = java.util.stream.IntStream.range(0, bar.getMenuCount()).mapToObj(bar::getMenu).filter(m -> "MENU_SIMUL".equals(m.getName())).findFirst().get();
        // The item names in order, with null standing for the one separator.
        assertEquals(java.util.Arrays.asList("Run", "PrepareFire", null, "Graphic", "Histo", "Redirect"), java.util.Arrays.stream(simul.getMenuComponents()).map(c -> c instanceof javax.swing.JSeparator ? null : c.getName()).collect(Collectors.toList()));
        // Clicking Run shows exactly one message, and it contains No simulation engine.
        java.util.List<String> msgs = QuabeVan.LauncherTestSupport.answerDialogs(() -> simul.getItem(0).doClick());
        assertTrue(msgs.size() == 1 && msgs.get(0).contains("No simulation engine"), msgs.toString());
    }
    @Test
    void tableShownFromTheDataMenuClosedWithItsDocument() {
        javax.swing.JMenuBar bar = _doc.getDocAction().createMenuBar();
        javax.swing.JMenu data = java.util.stream.IntStream.range(0, bar.getMenuCount()).mapToObj(bar::getMenu).filter(m -> "MENU_DATA".equals(m.getName())).findFirst().get();
        // The first Data menu item shows at least one window. Opening a new document then hides
        // every window that was showing.
        data.getItem(0).doClick();
        java.util.List<java.awt.Window> tables = java.util.Arrays.stream(java.awt.Window.getWindows()).filter(java.awt.Window::isShowing).collect(Collectors.toList());
        assertFalse(tables.isEmpty());
        _appl.newDocument();
        assertTrue(tables.stream().noneMatch(java.awt.Window::isShowing));
    }
    @Test
    void unreadableNetRefusedAndTheOpenOneKept(@TempDir Path dir) throws Exception {
        drawNet();
        File f = dir.resolve("broken.jpn").toFile();
        // Truncated XML that can't be parsed.
        java.nio.file.Files.writeString(f.toPath(), "<JaGrif-Petri10><place ID=");
        // A one-element array lets the lambda hand back the result of openDocument.
        boolean[] opened = { true };
        // openDocument returns false and one message names the file. The net already open stays
        // the application's document.
        java.util.List<String> told = QuabeVan.LauncherTestSupport.answerDialogs(() -> opened[0] = _appl.openDocument(f));
        assertFalse(opened[0]);
        assertTrue(told.size() == 1 && told.get(0).contains("broken.jpn"), told.toString());
        assertEquals(_doc, _appl.getDocument());
    }
    @Test
    void doubleClickOpensThePropertyBoxWhereTheTokensAreGiven() throws Exception {
        drawNet();
        Logical p1 = _doc.getLogicalManager().findByName(3, "Place1");
        Cvt.View view = new Cvt.View(_appl);
        // Every 200 ms the timer looks at the showing dialogs. In the one whose title contains
        // Place1, it types 4 into the Init field and clicks OK; any other dialog is closed.
        javax.swing.Timer timer = new javax.swing.Timer(200, e -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isShowing() && ((javax.swing.JDialog) w).getTitle().contains("Place1")) {
                    QuabeVan.LauncherTestSupport.find((javax.swing.JDialog) w, javax.swing.JTextField.class, f -> "Init".equals(f.getName())).setText("4");
                    QuabeVan.LauncherTestSupport.find((javax.swing.JDialog) w, javax.swing.JButton.class, b -> b.getText().equals(javax.swing.UIManager.getString("OptionPane.okButtonText"))).doClick();
                } else if (w instanceof javax.swing.JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
        timer.start();
        try {
            // A press with click count 2 on Place1 at (50,50), sent on the event thread and waited
            // for, opens the property box, which the timer answers.
            javax.swing.SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 0L, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 50, 50, 2, false, java.awt.event.MouseEvent.BUTTON1)));
        } finally {
            timer.stop();
        }
        // The change made in the box is undoable: one undo brings Init back to 2.
        assertEquals(new CvtLong(4L), p1.getProperty("Init"));
        _doc.selectedUndo();
        assertEquals(new CvtLong(2L), p1.getProperty("Init"));
    }
}
