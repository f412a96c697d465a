/*
 * These tests check CvtTimeSelectionPanel. With setStartWith0, time 0 is put first in an "at" list
 * after the text goes to the controls and is read back. A negative time makes copyFromCtrl throw a
 * DialogException whose source is the _at field.
 */
package Util.Swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import Util.Exception.DialogException;

import org.junit.jupiter.api.Test;

class CvtTimeSelectionPanelTest {

    @Test
    void atTimesStartAtZeroAndNegativeTimeRefused() throws Exception {
        CvtTimeSelectionPanel panel = new CvtTimeSelectionPanel();
        panel.setStartWith0(true);
        panel.create(false, true);
        panel.setComputeTimeSt("at 0.5,1");
        panel.copyToCtrl();
        panel.copyFromCtrl();
        assertEquals("at 0,0.5,1", panel.getComputeTimeSt());

        panel._at.setText("10,-2");
        DialogException e = assertThrows(DialogException.class, panel::copyFromCtrl);
        assertSame(panel._at, e.getSrc());
    }
}
