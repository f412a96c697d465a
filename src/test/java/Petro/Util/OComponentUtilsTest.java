/*
 * Checks the value helpers of OComponentUtils and the planning check of a generic connector on a
 * fresh Petro document. Team hours out of order or out of range throw GrifException. Rate, repair
 * rate and probability checks return false and add a message, with limits read from the document's
 * Verif options. The time helpers turn a value typed in a chosen unit into stored hours and back.
 */
package Petro.Util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Flex.Doc.ULogConnectGeneric;

import Petro.Doc.PetroDoc;
import Petro.OAppl;

import Util.Appl.Application;
import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;
import Util.Math.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OComponentUtilsTest {
    private PetroDoc _doc;

    @BeforeEach
    void newDoc() {
        OAppl appl = new OAppl();
        Application.setAppl(appl);
        appl.newDocument();
        _doc = (PetroDoc) appl.getDocument();
    }

    @Test
    void teamHoursWithStartNotBeforeStopRefused() {
        DataManager mng = _doc.getLogicalManager();
        // Start must be strictly before stop: 8 to 17 passes, while 8 to 8 and 20 to 8 are
        // refused; a stop of 25 is refused as well.
        assertDoesNotThrow(() -> OComponentUtils.isCorrectHours(mng, "8", "17"));
        assertThrows(GrifException.class, () -> OComponentUtils.isCorrectHours(mng, "8", "8"));
        assertThrows(GrifException.class, () -> OComponentUtils.isCorrectHours(mng, "20", "8"));
        assertThrows(GrifException.class, () -> OComponentUtils.isCorrectHours(mng, "8", "25"));
    }

    @Test
    void planningOfAConnectorCheckedAsTimes() {
        ULogConnectGeneric conn = new ULogConnectGeneric();
        _doc.getLogicalManager().add(conn);
        // Index 0 of the periodic entries is reported as number 1, so a zero period gives "PM 1
        // (Period)"; a period of 720 with no duration passes.
        conn.setPropertyEx(conn, "periodic$0$Period", "720");
        conn.setPropertyEx(conn, "periodic$0$Duration", "0");
        assertTrue(conn.isCorrectPlanning(conn, new GRIFMessages(), _doc.getDocOptions(), "PM"));

        conn.setPropertyEx(conn, "periodic$0$Period", "0");
        GRIFMessages mess = new GRIFMessages();
        assertFalse(conn.isCorrectPlanning(conn, mess, _doc.getDocOptions(), "PM"));
        assertTrue(mess.getMessages().contains("PM 1 (Period)"));
    }

    @Test
    void ratesRepairRatesAndProbabilitiesCheckedAgainstTheVerifOptions() {
        ULogConnectGeneric log = new ULogConnectGeneric();
        _doc.getLogicalManager().add(log);
        // With lambdaMax 1.0 a rate of 0.5 passes and 3 fails. With mttrMin 2.0 a repair rate of
        // 0.5 passes and 1 fails, which matches 1/mu against the minimum: 2 is not below 2, 1 is.
        _doc.getDocOptions().setProperty("Verif", "lambdaMax", 1.0);
        _doc.getDocOptions().setProperty("Verif", "mttrMin", 2.0);
        GRIFMessages mess = new GRIFMessages();
        assertTrue(OComponentUtils.isCorrectLambda(log, mess, "0.5", "Rate"));
        assertFalse(OComponentUtils.isCorrectLambda(log, mess, "3", "Rate"));
        assertTrue(OComponentUtils.isCorrectMu(log, mess, "0.5", "Mu"));
        assertFalse(OComponentUtils.isCorrectMu(log, mess, "1", "Mu"));
        // A probability of 1.5 fails, and its message quotes the label and value as "P : 1.5"; the
        // same list holds the earlier failures.
        assertTrue(OComponentUtils.isCorrectProba(log, mess, new FormatLogicals("1"), "P"));
        assertFalse(OComponentUtils.isCorrectProba(log, mess, new FormatLogicals("1.5"), "P"));
        assertTrue(mess.getMessages().contains("P : 1.5"));
    }

    @Test
    void timeTypedInItsUnitKeptInHours() throws Exception {
        JComboBox<TimeUnit> unit = new JComboBox<>(TimeUnit.values());
        unit.setSelectedItem(TimeUnit.DAY);
        // 2 days at 24 hours each is stored as 48.0.
        assertEquals("48.0", OComponentUtils.copyFromCtrlTimeUnit(_doc.getLogicalManager(), null, new JTextField("2"), unit, null));

        JTextField time = new JTextField();
        // The reverse: 48 stored hours shown in the DAY unit read 2.0.
        OComponentUtils.copyToCtrlTimeUnit(_doc.getLogicalManager(), "48", time, unit);
        assertEquals("2.0", time.getText());
        assertEquals(TimeUnit.DAY, unit.getSelectedItem());
    }
}
