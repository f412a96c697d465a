/*
 * Tests the SIL document model without any window. `study()` builds a small study: an attribute, a
 * constant parameter, a sensor and a solver, two failure modes on the sensor, a SIF and a system.
 * The tests then run the document check, check single failure modes, and print their DAG formula
 * and law lines. They also set flags down the DAG and compare the XML after a save and a reopen.
 * Types are looked up by number, with 53 for failure modes, 500 for components and 101 for
 * parameters.
 */
package SIL.Doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Doc.ComputeBehavior;
import Bool.Law.ArlLawManager;

import Computation.ComputeManager;

import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SDocTest {
    @BeforeAll
    static void registerTypes() {
        // The SIL factory is created only when none is registered for `SDoc.DM_TYPE`, so classes
        // running in the same JVM do not register it twice.
        if (LogTypeDefineFactory.getDefineFactory(SDoc.DM_TYPE) == null) {
            new SLogDefineFactory();
        }
    }

    private static <T extends Logical> T add(SDoc doc, T log, long id, String name) {
        // Every logical gets an explicit ID and a name, with AutoName off so the name given is
        // kept, before it joins the manager. The same object is returned with its own type.
        log.setProperty("ID", new CvtLong(id));
        log.setProperty("Name", name);
        log.setProperty("AutoName", new CvtBool(false));
        doc.getLogicalManager().add(log);
        return log;
    }

    private static SLogFailureMode mode(SDoc doc, long id, String name, Law law, SLogComponent comp) {
        SLogFailureMode fm = add(doc, new SLogFailureMode(), id, name);
        fm.setProperty("Law", law);
        // A mode belongs to its component only once it is in the component's logicals list, which
        // is what `getSLogComponent` and the saved file reflect.
        comp.getLogicals().add(fm);
        return fm;
    }

    /**
     * a sensor with two modes (a constant law named q1, a mode forced TRUE, the first with the
     * value of an attribute of the modes) and a solver
     */
    private static SDoc study() {
        SDoc doc = new SDoc();
        Cvt.Att.Attribut level = add(doc, new Cvt.Att.Attribut(), 1, "Level");
        // LinkedTypes 53 lets the Level attribute take values on failure modes.
        level.setProperty("LinkedTypes", new Cvt.Option.NumberListOption<>(List.of(53)));
        SLogParam q1 = add(doc, new SLogParam(), 1, "q1");
        q1.setProperty("Init", new CvtFloat(0.01));
        SLogComponent sensor = add(doc, new SLogComponentSensor(), 1, "PT1");
        sensor.setProperty("DC", new FormatLogicals("90"));
        add(doc, new SLogComponentSolver(), 2, "PLC");
        Cvt.Logical.AssocValues values = new Cvt.Logical.AssocValues();
        values.put(level, new Cvt.Logical.AssocValue(new FormatLogicals("SIL3")));
        // FM1 has a constant law on the parameter q1 and the attribute value SIL3, while FM2 has
        // no law and a forced TRUE behavior.
        mode(doc, 1, "FM1", new Law(ArlLawManager.CST, List.of("q1")), sensor).setProperty("Atts", values);
        mode(doc, 2, "FM2", null, sensor).setProperty("Behavior", ComputeBehavior.TRUE);
        add(doc, new SLogSIF(), 1, "SIF1");
        add(doc, new SLogSys(), 1, "SYS1");
        return doc;
    }

    @Test
    void silAndBoolTypesUnderType2() {
        for (int type : new int[] { 53, 500, 501, 502, 503, 504, 505, 56, 55, 57, 58, 44, 101 }) {
            assertNotNull(LogTypeDefineFactory.getDefine(2, type), "type " + type);
        }
        assertFalse(LogTypeDefineFactory.getDefine(2, 55).isSwitchable());
        // Type 500, the components, has 26 checkers registered.
        assertEquals(26, LogTypeDefineFactory.getDefine(2, 500).getCheckers().size());
        assertEquals("sapply", new SDoc().getExtNameDoc());
    }

    @Test
    void checkReportsComponentValuesAndLawsNotForcedModes() {
        SDoc doc = study();
        // The check messages are passed as the failure text, so a failed assertion shows what was
        // reported.
        assertTrue(doc.check(null).isEmpty(), doc.check(null).getMessages());

        SLogComponent sensor = (SLogComponent) doc.getLogicalManager().findByName(500, "PT1");
        sensor.setProperty("DC", new FormatLogicals("150"));
        sensor.setProperty("nbTestsPartialStroking", new FormatLogicals("1.5"));
        Logical solver = doc.getLogicalManager().findByName(500, "PLC");
        solver.setProperty("DC", new FormatLogicals("150")); // sensor-only checker: left alone
        String msgs = doc.check(null).getMessages();
        // Two faults give exactly two lines: DC 150 and a non-whole number of partial stroking
        // tests, both on PT1, with the first line starting "Comp PT1".
        assertEquals(2, msgs.split("\n").length, msgs);
        assertTrue(msgs.startsWith("Comp PT1") && msgs.contains("150"), msgs);
    }

    @Test
    void failingNamedParameterStillReportedAndForcedModeNotChecked() {
        SDoc doc = study();
        SLogFailureMode fm = (SLogFailureMode) doc.getLogicalManager().findByName(53, "FM1");
        // The TEST law names the parameter "nodata", which does not exist. The mode is then
        // incorrect and the message names it, even though the other parameters are valid.
        fm.setProperty("Law", new Law(ArlLawManager.TEST, List.of("nodata", "q1", "8760")));
        GRIFMessages mess = new GRIFMessages();
        assertFalse(fm.isCorrect(mess, null));
        assertTrue(mess.getMessages().contains("nodata"), mess.getMessages());

        // With no law the mode is incorrect; forcing its behavior to FALSE makes it correct,
        // because a forced mode's law is not checked.
        fm.setProperty("Law", null);
        assertFalse(fm.isCorrect(new GRIFMessages(), null));
        fm.setProperty("Behavior", ComputeBehavior.FALSE);
        assertTrue(fm.isCorrect(new GRIFMessages(), null));
    }

    @Test
    void dagOutputAndFlags() throws Exception {
        SDoc doc = study();
        SLogFailureMode fm1 = (SLogFailureMode) doc.getLogicalManager().findByName(53, "FM1");
        SLogFailureMode fm2 = (SLogFailureMode) doc.getLogicalManager().findByName(53, "FM2");
        assertSame(doc.getLogicalManager().findByName(500, "PT1"), fm1.getSLogComponent());

        StringBuilder formula = new StringBuilder();
        StringBuilder laws = new StringBuilder();
        // The first call writes the law with the parameter name, cst((q1)), and the second, with
        // true, writes its value, cst(0.01), taken from q1's Init.
        fm1.printDag(formula, laws, doc.getLogicalManager().getEvaluateHelper(), false, ComputeManager.getEngine("arnica"), null);
        fm1.printDag(formula, laws, doc.getLogicalManager().getEvaluateHelper(), true, ComputeManager.getEngine("arnica"), null);
        // A forced mode writes only a formula line, FM2 := true, and no law line, even with a null
        // evaluate helper.
        fm2.printDag(formula, laws, null, false, ComputeManager.getEngine("arnica"), null);
        assertEquals("FM2 := true;\n", formula.toString());
        assertEquals("FM1 ~ cst((q1));\nFM1 ~ cst(0.01);\n", laws.toString());

        Logical q1 = doc.getLogicalManager().findByName(101, "q1");
        fm1.setProperty("Behavior", ComputeBehavior.FALSE);
        // With behavior FALSE the mode does not pass flag 8 down to q1, so q1's flags stay 0; with
        // DEFAULT it does, giving 8.
        fm1.flagDAGChildren(8, true, null);
        assertEquals(0, q1.getFlagBin());
        fm1.setProperty("Behavior", ComputeBehavior.DEFAULT);
        fm1.flagDAGChildren(8, true, null);
        assertEquals(8, q1.getFlagBin());
    }

    @Test
    void reopenedUnchanged(@TempDir Path dir) throws Exception {
        File file = dir.resolve("study.sapply").toFile();
        study().doSave(file, false, false);
        SDoc read = new SDoc();
        read.doOpen(file);
        StringWriter first = new StringWriter();
        StringWriter second = new StringWriter();
        // `study()` builds the same data each time, so a fresh copy's XML is the expected text for
        // the file read back.
        study().writeExternalXML(new IndentWriter(first));
        read.writeExternalXML(new IndentWriter(second));
        assertEquals(first.toString(), second.toString());
        assertTrue(read.getLogicalManager().findByName(500, "PT1") instanceof SLogComponentSensor);
        // The reopened sensor still has both of its failure modes, and the attribute keeps its
        // linked type and FM1's value.
        assertEquals(2, ((SLogComponent) read.getLogicalManager().findByName(500, "PT1")).getLogicals().size());
        Logical level = read.getLogicalManager().findByName(Cvt.Att.Attribut.DATA_TYPE, "Level");
        assertEquals(List.of(53), ((Cvt.Option.NumberListOption<?>) level.getProperty("LinkedTypes")).getList());
        assertEquals("SIL3", read.getLogicalManager().findByName(53, "FM1").getAttValueStr((Cvt.Att.Attribut) level));
    }
}
