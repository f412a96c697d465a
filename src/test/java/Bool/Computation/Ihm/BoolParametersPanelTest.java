/*
 * Checks that the times and law list put in the Aralia options survive BoolParametersPanel filling
 * its controls and reading them back. It then saves the document to a file and opens it again. The
 * reopened document must give the same times and the laws TEST and EXP.
 */
package Bool.Computation.Ihm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Bool.Doc.BDoc;
import Bool.Law.ArlLawManager;

import Cvt.Option.OptionItemLawList;
import Cvt.Option.StringListOption;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoolParametersPanelTest {

    @Test
    void timesAndLawsComputedKeptInTheDocument(@TempDir Path tmp) throws Exception {
        // Calls getInstance so the law manager exists before the options and the panel use it.
        ArlLawManager.getInstance();
        BDoc doc = new BDoc();
        doc.getDocOptions().setProperty("Aralia", "Times", "at 0,8760");
        doc.getDocOptions().setProperty("Aralia", "Law.List", new StringListOption(List.of("6", "1")));
        BoolParametersPanel panel = new BoolParametersPanel(doc);
        panel.doCreate();
        panel.copyToCtrl();
        panel.copyFromCtrl();

        File file = tmp.resolve("params.bapply").toFile();
        doc.doSave(file, false, false);
        BDoc read = new BDoc();
        read.doOpen(file);
        assertEquals("at 0,8760", read.getDocOptions().getProperty("Aralia", "Times"));
        OptionItemLawList laws = new OptionItemLawList("Aralia", 1, "DLG_PARAMS_LAWS", "Aralia", "Law.List", "Aralia");
        assertEquals(List.of(ArlLawManager.TEST, ArlLawManager.EXP), laws.getLaws(read.getDocOptions(), "Aralia"));
    }
}
