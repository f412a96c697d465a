package Petro.Util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Logical.DataManager;

import Flex.Doc.ULogConnectGeneric;

import Petro.Doc.PetroDoc;
import Petro.OAppl;

import Util.Appl.Application;
import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;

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
        assertDoesNotThrow(() -> OComponentUtils.isCorrectHours(mng, "8", "17"));
        assertThrows(GrifException.class, () -> OComponentUtils.isCorrectHours(mng, "8", "8"));
        assertThrows(GrifException.class, () -> OComponentUtils.isCorrectHours(mng, "20", "8"));
        assertThrows(GrifException.class, () -> OComponentUtils.isCorrectHours(mng, "8", "25"));
    }

    @Test
    void planningOfAConnectorCheckedAsTimes() {
        ULogConnectGeneric conn = new ULogConnectGeneric();
        _doc.getLogicalManager().add(conn);
        conn.setPropertyEx(conn, "periodic$0$Period", "720");
        conn.setPropertyEx(conn, "periodic$0$Duration", "0");
        assertTrue(conn.isCorrectPlanning(conn, new GRIFMessages(), _doc.getDocOptions(), "PM"));

        conn.setPropertyEx(conn, "periodic$0$Period", "0");
        GRIFMessages mess = new GRIFMessages();
        assertFalse(conn.isCorrectPlanning(conn, mess, _doc.getDocOptions(), "PM"));
        assertTrue(mess.getMessages().contains("PM 1 (Period)"));
    }
}
