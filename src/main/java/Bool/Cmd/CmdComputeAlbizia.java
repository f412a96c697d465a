package Bool.Cmd;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.BoolComputeHelper;

import Computation.Batch.DefaultModelModifier;
import Computation.Batch.ModelModifiers;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.DefaultResultSynthDisplayer;
import Computation.WrongResultsComputationException;

import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Res.ResCvt;

import Util.Logging.GRIFMessages;

import com.total.albizia.engine.AlbiziaEngine;

import java.io.File;
import java.util.Date;

/**
 * Computes a case with the Albizia engine: the document (a copy of it changed by the case's
 * modifiers, when it has some) written as the engine's model, the engine run, its results read
 * into the case; the result bank is then told, and the user how it went.
 */
public class CmdComputeAlbizia extends CmdCompute {
    private final DefaultResultSynthDisplayer _displayer;

    public CmdComputeAlbizia(Document doc, CaseAnalysis ca, DefaultResultSynthDisplayer displayer) {
        super(doc, ca);
        _displayer = displayer;
    }

    @Override
    public void firstdo() {
        // This line is outside the try. If the case's engine is not an AlbiziaEngineManager, the
        // cast throws and nothing below runs, not even the display.
        AlbiziaEngineManager engine = (AlbiziaEngineManager) ComputeManager.getEngine(_ca.getEngineId());
        GRIFMessages msgs = new GRIFMessages();
        try {
            Document doc = getComputedDoc(msgs);
            BoolComputeHelper helper = new BoolComputeHelper(doc);
            engine.prepareComputation(_ca, helper, msgs);
            File input = _ca.getFile("Input");
            // The engine runs only when the model was written. Otherwise writeModel has already
            // put the error in msgs.
            if (engine.writeModel(_ca, helper, input, msgs)) {
                AlbiziaEngine.run(input, _ca.getFile("Result"), _ca.getFile("StdOut"), _ca.getFile("StdErr"));
                engine.parseResult(_ca, helper);
            }
        } catch (WrongResultsComputationException | ReflectiveOperationException e) {
            msgs.addError(e.getMessage());
        } catch (Exception e) {
            msgs.addException(e);
        }
        // This and the lines below run whether or not the computation succeeded.
        _ca.setLastComputing(new Date());
        // The bank is null for a case that no result bank holds.
        if (_ca.getBank() != null) {
            _ca.getBank().fireChangeBankNode(_ca);
        }
        _displayer.display(_ca, msgs);
    }

    /**
     * @return the document, or a copy of it changed by the modifiers of the case (kept as its
     *         computed document)
     */
    private Document getComputedDoc(GRIFMessages msgs) throws Exception {
        ModelModifiers modifiers = _ca.getParams().getModelModifiers();
        // With no modifiers the document itself is computed, and no computed document is set on
        // the case.
        if (modifiers == null || modifiers.isEmpty()) {
            return _doc;
        }
        File copy = _ca.getFile("Document");
        // Saved as a copy, so BDoc.doSave does not copy the result bank beside it.
        _doc.doSave(copy, true, false);
        // The document class needs a no-argument constructor. Reflection failures reach the
        // ReflectiveOperationException catch in firstdo.
        Document doc = _doc.getClass().getDeclaredConstructor().newInstance();
        doc.doOpen(copy);
        // Modifiers that could not be applied become warnings; the computation still goes on.
        for (DefaultModelModifier m : modifiers.apply(doc)) {
            msgs.addWarning(ResCvt.msgFormat("DLG_COMPUTE_MODIFIER_NOT_APPLIED", m.getLogical().getUserUnderstandableName()));
        }
        ((BDDDefaultCaseAnalysis) _ca).setComputedDoc(doc);
        return doc;
    }
}
