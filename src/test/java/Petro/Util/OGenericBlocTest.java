/*
 * Writes Petri12 models to disk and checks what a Petro document does with the generic blocs,
 * resources and connectors that run them. model builds a .jpp from a short prefix syntax. draw
 * places a tool through CmdCreateGraph and points its logical at a model file. box subclasses the
 * connector edit command so the file choice and the properties dialog are answered in code, and
 * link joins two drawn tools. The tests cover save and read back, the default model, undoable
 * edits from the box, conversion errors, reserved and clashing names, and connector order and flow
 * keys.
 */
package Petro.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CopyPaste.CmdClipboardDeleteTools;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import Flex.Cmd.UCmdEditConnectGeneric;
import Flex.Doc.UToolConnectGeneric;
import Flex.Doc.ULogConnectGeneric;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogVar;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocGeneric;
import Petro.Doc.Blocs.OLogBlocRessourceGeneric;
import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Doc.Blocs.OToolBlocRessourceGeneric;
import Petro.Doc.OLogFlow;
import Petro.Doc.OLogLink;
import Petro.Doc.OToolLink;
import Petro.Doc.PetroDoc;
import Petro.OAppl;

import QuabeVan.LauncherTestSupport;

import Util.Appl.Application;
import Util.Bean.CvtBool;
import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Generic blocs and resources of a Petro document run by Petri12 models (.jpp).
 */
class OGenericBlocTest {
    /**
     * JUnit gives each test its own folder, where its models are written.
     */
    @TempDir
    Path _dir;
    private OAppl _appl;
    private PetroDoc _doc;

    @BeforeEach
    void newDoc() {
        _appl = new OAppl();
        Application.setAppl(_appl);
        _appl.newDocument();
        _doc = (PetroDoc) _appl.getDocument();
    }

    /**
     * Saves a model named name whose variables are given as "Name" (external), "-Name"
     * (internal), and constants as "=Name".
     */
    static String model(Path dir, String name, String... datas) {
        QDoc model = new QDoc();
        model.initDoc();
        model.getGenInfo().setName(name);
        // IDs run 1, 2, 3 in the order given.
        long id = 1;
        for (String d : datas) {
            Logical log = d.startsWith("=") ? new PLogCst() : new QLogVar();
            log.setProperty("ID", new Util.Bean.CvtLong(id++));
            // The leading = or - is stripped: "-Wear" is an internal variable named Wear, and
            // "=Rate" a constant named Rate without an Intern or Extern flag.
            log.setProperty("Name", d.replaceAll("^[=-]", ""));
            if (log instanceof QLogVar) {
                log.setProperty(d.startsWith("-") ? "Intern" : "Extern", new CvtBool(true));
            }
            model.getLogicalManager().add(log);
        }
        File f = dir.resolve(name + ".jpp").toFile();
        model.doSave(f, false, false);
        // The absolute path is what the blocs store as PetriFile.
        return f.getAbsolutePath();
    }

    private <T extends Logical> T draw(ToolNode tool, String petriFile) {
        // Only the creation goes through a command; PetriFile is set directly, and null leaves it
        // unset. The cast is unchecked, so the caller's type must match the tool's logical.
        _appl.execute(new CmdCreateGraph(_doc, _doc.getCurrentPage(), tool));
        Logical log = tool.getLogical();
        log.setProperty("PetriFile", petriFile);
        return (T) log;
    }

    @Test
    void genericBlocSavedReadBackAndChecked() throws Exception {
        String pump = model(_dir, "Pump", "Speed", "-Wear", "=Rate");
        OLogBlocGeneric bloc = draw(new OToolBlocGeneric(), pump);
        // A model value is stored as PetriProp_ plus the variable name, and its switch flag as
        // PetriSwitchable_ plus the name.
        bloc.setProperty("PetriProp_Speed", new FormatLogicals("2"));
        bloc.setProperty("PetriSwitchable_Speed", new CvtBool(true));
        assertTrue(bloc.isCorrect(new GRIFMessages(), _doc.getDocOptions()));
        // The external Speed, the internal Wear and the constant Rate are all listed by export
        // name.
        assertEquals("Rate,Speed,Wear",
                bloc.getModelVar().stream().map(v -> v.getExportName()).sorted().collect(Collectors.joining(",")));

        File f = _dir.resolve("study.oapply").toFile();
        _doc.doSave(f, false, false);
        PetroDoc read = new PetroDoc();
        read.initDoc();
        read.doOpen(f);
        // The single logical collected is the bloc; its path, value and switch come back
        // unchanged.
        Logical back = read.getLogicalManager().collect(70).iterator().next();
        assertEquals(pump, back.getProperty("PetriFile"));
        assertEquals(new FormatLogicals("2"), back.getFLProperty("PetriProp_Speed"));
        assertTrue(back.getBoolProperty("PetriSwitchable_Speed"));
        assertEquals(1, read.getCurrentPage().getTools().size());

        // Flow is not in the model and Wear is internal, so the check fails with one message per
        // name, the name first, then " - ".
        bloc.setProperty("PetriProp_Flow", new FormatLogicals("1"));
        bloc.setProperty("PetriProp_Wear", new FormatLogicals("1"));
        GRIFMessages mess = new GRIFMessages();
        assertFalse(bloc.isCorrect(mess, _doc.getDocOptions()));
        assertTrue(mess.getMessages().contains("Flow - " + Petro.Res.ResPetro.getString("VERIFY_BLOC_GEN_VAR_UNDEF")));
        assertTrue(mess.getMessages().contains("Wear - " + Petro.Res.ResPetro.getString("VERIFY_BLOC_GEN_VAR_PRIVATE")));
    }

    @Test
    void newBlocRunsTheDefaultModelInstalledAndItsBoxKeepsIt() throws Exception {
        // The default model is removed first, so installDefaultModel has to write it again.
        new File(GrifDirectories.getModuleHomeForUser(OAppl.ID), "Generic.jpp").delete();
        OAppl.installDefaultModel();
        // A bloc without PetriFile passes the check on the default model.
        OLogBlocGeneric bloc = draw(new OToolBlocGeneric(), null);
        assertTrue(bloc.isCorrect(new GRIFMessages(), _doc.getDocOptions()));
        // the box of the bloc, its model cell empty: the default model read, none stored
        assertEquals(List.of(), LauncherTestSupport.answerDialogs(() -> _appl.execute(box(bloc, "", b -> true))));
        assertNull(bloc.getProperty("PetriFile"));
    }

    @Test
    void boxOfADoubleClickDefinesAPropertyUndoably() {
        String pump = model(_dir, "Pump", "Speed", "-Wear", "=Rate");
        OLogBlocGeneric bloc = draw(new OToolBlocGeneric(), null);
        // Finds the label Speed among the box's components and types 2 into the next component,
        // the field of that row.
        _appl.execute(box(bloc, pump, box -> {
            Component[] row = box.getComponents();
            for (int i = 0; i < row.length; i++) {
                if (row[i] instanceof JLabel && "Speed".equals(((JLabel) row[i]).getText())) {
                    ((JTextField) row[i + 1]).setText("2");
                }
            }
            return true;
        }));
        // OK stores the file and the typed value, while Rate, left empty, stays undefined; one
        // undo removes the value.
        assertEquals(pump, bloc.getProperty("PetriFile"));
        assertEquals(new FormatLogicals("2"), bloc.getFLProperty("PetriProp_Speed"));
        assertNull(bloc.getFLProperty("PetriProp_Rate"));
        _doc.selectedUndo();
        assertNull(bloc.getFLProperty("PetriProp_Speed"));
    }

    @Test
    void definitionsOfTheBoxReadAsATableCellReadsThem() throws Exception {
        String pump = model(_dir, "Pump", "Speed", "=Rate");
        OLogBlocGeneric bloc = draw(new OToolBlocGeneric(), null);
        // Rate and Speed typed in turn, the box shown again after each refusal
        Deque<String[]> typed = new ArrayDeque<>(List.of(new String[] { "abc", "abc+" }, new String[] { "2", "abc+" }, new String[] { "2", "3" }));
        // Components 1 and 4 are set to the Rate and Speed texts; each poll answers one showing of
        // the box.
        List<String> refused = LauncherTestSupport.answerDialogs(() -> _appl.execute(box(bloc, pump, box -> {
            String[] texts = typed.poll();
            Component[] row = box.getComponents();
            ((JTextField) row[1]).setText(texts[0]);
            ((JTextField) row[4]).setText(texts[1]);
            return true;
        })));
        // Trace: abc is refused for Rate; next Rate 2 passes but abc+ is refused for Speed; the
        // third answer stores 2 and 3. Each refusal answers one dialog with its conversion
        // message, and the document then checks clean.
        assertEquals(List.of(ResCvt.msgFormat("DLG_TABLE_CONVERT_ERROR_MF", "abc", "Rate"), ResCvt.msgFormat("DLG_TABLE_CONVERT_ERROR_MF", "abc+", "Speed")), refused);
        assertEquals(new FormatLogicals("2"), bloc.getFLProperty("PetriProp_Rate"));
        assertEquals(new FormatLogicals("3"), bloc.getFLProperty("PetriProp_Speed"));
        assertFalse(_doc.check(_doc.getDocOptions()).containsErrors());
    }

    @Test
    void reservedPrefixRefused() {
        // The prefix Team_ is reserved: reading the prototype of a model with Team_Ask1 throws,
        // naming the variable.
        String file = model(_dir, "Team", "Team_Ask1");
        GrifException e = assertThrows(GrifException.class, () -> OLogBlocGenericUtils.getProtoProperties(_doc, file, 100, false));
        assertTrue(e.getMessage().contains("Team_Ask1"));
    }

    @Test
    void resourcesGroupTheNamesTheyExportAndClashingPrototypesRefused() throws GrifException {
        // The resource exports Crane_Ask, so the bloc's Crane_Ask_1 goes under Crane with key 1,
        // and only Speed stays with the plain variables.
        String bloc = model(_dir, "Bloc", "Crane_Ask_1", "Speed");
        draw(new OToolBlocRessourceGeneric(), model(_dir, "Crane", "Crane_Ask"));
        OGenericContentHelper helper = new OGenericContentHelper(_doc, bloc, null);
        helper.build(true, true);
        assertEquals("[PetriProp_Speed]", helper.getVars().keySet().toString());
        assertEquals("{1=[PetriProp_Crane_Ask_1]}", helper.getMapWithUserRessources().get("Crane").getPetroProps().toString());
        List<String> tabs = new java.util.ArrayList<>();
        // The box of a new bloc has a tab for the model file and one for the resource; answering
        // false closes it without change.
        _appl.execute(box(this.<Logical>draw(new OToolBlocGeneric(), null), bloc, box -> {
            for (int i = 0; i < ((JTabbedPane) box).getTabCount(); i++) {
                tabs.add(((JTabbedPane) box).getTitleAt(i));
            }
            return false;
        }));
        assertEquals("[Bloc.jpp, Crane]", tabs.toString());

        // A second resource, Lift, also exports Crane_Ask, so building the prototype throws,
        // naming it.
        draw(new OToolBlocRessourceGeneric(), model(_dir, "Lift", "Crane_Ask"));
        GrifException e = assertThrows(GrifException.class, () -> new OGenericContentHelper(_doc, bloc, null).build(true, true));
        assertTrue(e.getMessage().contains("Crane_Ask"));
    }

    /** The box of the generic data, its model the file, answered by answer (OK when it gives true). */
    private UCmdEditConnectGeneric box(Logical log, String file, Predicate<JComponent> answer) {
        return new UCmdEditConnectGeneric(_doc, log) {
            @Override
            protected Object askFile(Object current) {
                return file;
            }

            @Override
            protected boolean askProperties(JComponent box) {
                return answer.test(box);
            }
        };
    }

    private OLogLink link(ToolNode src, ToolNode dst) {
        // Both ends are connected before the creation command runs; the link's logical is
        // returned.
        OToolLink l = new OToolLink();
        l.connect(src, dst);
        _appl.execute(new CmdCreateGraph(_doc, _doc.getCurrentPage(), l));
        return (OLogLink) l.getLogical();
    }

    @Test
    void linkDeletionUndoneKeepsTheBranchOrder() {
        ToolNode c = new UToolConnectGeneric();
        ToolNode u1 = new OToolBlocGeneric();
        ToolNode u2 = new OToolBlocGeneric();
        ULogConnectGeneric conn = draw(c, "");
        draw(u1, null);
        draw(u2, null);
        OLogLink first = link(c, u1);
        link(c, u2);
        // Deleting the first of two outgoing links, then undoing, must put u1 back before u2.
        _appl.execute(new CmdClipboardDeleteTools(_doc, _doc.getMediator().getGraph(first)));
        _doc.selectedUndo();
        assertEquals(List.of(u1.getLogical(), u2.getLogical()), conn.getNextOrdered(Logical.class));
    }

    @Test
    void connectorOrdersFollowTheLinksAndMissingFlowKeysWarned() {
        OLogFlow oil = new OLogFlow();
        oil.setProperty("Name", "Oil");
        _doc.getLogicalManager().add(oil);
        ToolNode a = new OToolBlocGeneric();
        ToolNode b = new OToolBlocGeneric();
        ToolNode c = new UToolConnectGeneric();
        draw(a, model(_dir, "A"));
        draw(b, model(_dir, "B"));
        // Connector keys are the flow name, Up or Down, In or Out and a number; Oil exists as a
        // flow in the document.
        ULogConnectGeneric conn = draw(c, model(_dir, "Conn", "Oil_Up_Out_1", "Oil_Down_In_1", "Oil_Up_In_1", "Oil_Down_Out_1", "Oil_Down_In_2"));
        link(a, c);
        OLogLink out = link(c, b);
        assertEquals(List.of(a.getLogical()), conn.getPreviousOrdered(Logical.class));
        assertEquals(List.of(b.getLogical()), conn.getNextOrdered(Logical.class));
        assertTrue(conn.isCorrect(new GRIFMessages(), _doc.getDocOptions()));

        // Removing the link's logical from the manager clears the connector's next list.
        _doc.getLogicalManager().remove(out);
        assertTrue(conn.getNextOrdered(Logical.class).isEmpty());
        link(b, c);
        // Incoming links keep the order they were made: a, then b.
        assertEquals(List.of(a.getLogical(), b.getLogical()), conn.getPreviousOrdered(Logical.class));
        GRIFMessages mess = new GRIFMessages();
        // With two links in and none out, the check fails: the network message names the
        // connector, and the absent Oil_Up_Out_2 is reported while the present Oil_Down_In_2 is
        // not.
        assertFalse(conn.isCorrect(mess, _doc.getDocOptions()));
        assertTrue(mess.getMessages().contains(ResCvt.msgFormat("VERIFY_CONNECTED_NETWORK", conn.getProperty("Name"))));
        assertTrue(mess.getMessages().contains("Oil_Up_Out_2"));
        assertFalse(mess.getMessages().contains("Oil_Down_In_2"));
    }
}
