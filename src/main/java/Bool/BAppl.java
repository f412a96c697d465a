package Bool;

import Bool.Computation.Riskmatrix.AlbiziaEngineManagerRiskMatrix;
import Bool.Doc.BDoc;

import Computation.ComputeManager;

import Cvt.Appl;
import Cvt.Document;

/**
 * The Boolean program: failure modes with their laws, consequences placed in risk matrices and
 * safety requirements, computed by the engine "arnica" (Albizia, stubs/albizia).
 */
public class BAppl extends Appl {
    public static final String ID = "Bool";

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public Document createDocument() {
        return new BDoc();
    }

    /**
     * Starts the program, with the document of the file given as first argument if any.
     */
    public static void main(String[] args) {
        // Registered before start, so cases of a document opened from args already find this
        // engine through ComputeManager.getEngine.
        ComputeManager.addEngine(new AlbiziaEngineManagerRiskMatrix());
        new BAppl().start(args);
    }
}
