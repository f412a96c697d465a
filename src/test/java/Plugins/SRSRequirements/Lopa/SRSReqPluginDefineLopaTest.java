/*
 * Checks the requirement plugin end to end on a risk document with one SRS "S1". The plugin loads
 * only for an application whose ID is "Bool". Its define command sets the SRS requirement property
 * to the last UFI point of the default case. A recomputation refreshes that value, the value
 * survives a save and reopen, and undo removes it. The steps must run in this order: compute,
 * register the applications, load the plugins, announce the document, then run the define command.
 */
package Plugins.SRSRequirements.Lopa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import Bool.Computation.BDDComputeTypes;
import Bool.Computation.Riskmatrix.AlbiziaEngineManagerRiskMatrixTest;
import Bool.Doc.BDoc;
import Bool.Doc.BDocAction;
import Bool.Doc.BLogFailureMode;
import Bool.Law.ArlLawManager;
import Bool.SRS.LogSRS;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Cmd.Command;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Plugin.PluginManager;
import Cvt.Plugin.PluginStatus;
import Cvt.TestAppl;

import Util.Logging.GRIFMessages;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SRSReqPluginDefineLopaTest {

    /**
     * Takes the UFI result of case row 0 for target "C1" and returns the value of its last point,
     * which is the value at the end of the computed range; the Double cast lets it be compared
     * with the requirement's value.
     */
    private static double lastUfi(CaseAnalysis ca) throws Exception {
        CAResult<?> ufi = ca.getCAResult(0, BDDComputeTypes.UFI, ca.getTarget(null, "C1"));
        return (Double) ((CAPoint) ufi.get(ufi.size() - 1)).getValue(1, ca.getParams());
    }

    @Test
    void loadedForBoolOnlyItsDefineUndoneAndUpdatedAfterAComputation(@TempDir Path tmp) throws Exception {
        BDoc doc = AlbiziaEngineManagerRiskMatrixTest.riskDoc();
        Logical srs = AlbiziaEngineManagerRiskMatrixTest.add(doc, new LogSRS(), "S1");
        BDocAction action = (BDocAction) doc.getDocAction();
        // The document is computed before the default case is taken, so the case already holds UFI
        // points for lastUfi to read.
        action.compute();
        CaseAnalysis ca = BDocAction.getDefaultCase(doc);
        PluginManager mng = PluginManager.getInstance();

        // This application keeps the default ID, so the plugin is found but reported
        // NOT_COMPATIBLE.
        new TestAppl(doc);
        mng.loadPlugins(new GRIFMessages());
        assertEquals(PluginStatus.NOT_COMPATIBLE, mng.getStatus(SRSReqPluginDefineLopa.PLUGIN_ID));

        // Overriding the ID to "Bool" and returning the same document makes the plugin compatible
        // on the next load, and newDocument hands it this document.
        TestAppl bool = new TestAppl(null) {
            @Override
            public String getID() {
                return "Bool";
            }

            @Override
            public Cvt.Document createDocument() {
                return doc;
            }
        };
        mng.loadPlugins(new GRIFMessages());
        // the plugin hears the new document and listens to its results
        bool.newDocument();
        assertEquals(PluginStatus.LOADED, mng.getStatus(SRSReqPluginDefineLopa.PLUGIN_ID));
        // The plugin must be the only define registered for the SRS requirement property.
        assertEquals(List.of(mng.getPlugin(SRSReqPluginDefineLopa.PLUGIN_ID)), mng.getPluginDefines(LogSRS.TYPE, LogSRS.REQUIREMENT_PLUGIN_VALUE));

        // The command is registered with addCommandUndo after firstdo, so selectedUndo at the end
        // can reverse it.
        Command cmd = mng.getDefineActionCmd(SRSReqPluginDefineLopa.PLUGIN_ID, srs, LogSRS.REQUIREMENT_PLUGIN_VALUE,
                new SRSReqLogPropLopa("/consequence/UFI/C1", null));
        cmd.firstdo();
        doc.addCommandUndo(cmd);
        SRSReqLogPropLopa req = (SRSReqLogPropLopa) srs.getProperty(LogSRS.REQUIREMENT_PLUGIN_VALUE);
        assertEquals(lastUfi(ca), req.getValue());

        // a new computation gives the requirement its new value
        doc.getLogicalManager().findByName(BLogFailureMode.TYPE, "FM1").setProperty("Law", new Law(ArlLawManager.TEST, List.of("1e-5", "0", "5000")));
        action.compute();
        SRSReqLogPropLopa updated = (SRSReqLogPropLopa) srs.getProperty(LogSRS.REQUIREMENT_PLUGIN_VALUE);
        assertNotEquals(req.getValue(), updated.getValue());
        assertEquals(lastUfi(ca), updated.getValue());

        // saved with the document
        File file = tmp.resolve("lopa.bapply").toFile();
        doc.doSave(file, false, false);
        BDoc read = new BDoc();
        read.doOpen(file);
        // The reopened S1 must hold a requirement equal to the updated one, not the first.
        assertEquals(updated, read.getLogicalManager().findByName(LogSRS.TYPE, "S1").getProperty(LogSRS.REQUIREMENT_PLUGIN_VALUE));

        // The undo reverses the define command registered above, so the property is gone again.
        doc.selectedUndo();
        assertNull(srs.getProperty(LogSRS.REQUIREMENT_PLUGIN_VALUE));
    }
}
