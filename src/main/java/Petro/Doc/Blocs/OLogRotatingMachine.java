package Petro.Doc.Blocs;

import Cvt.Document;

import Petro.Doc.OComponentWithRdp;

import Util.Exception.GrifException;

/**
 * The blocs of rotating machines, run by the default model.
 */
public class OLogRotatingMachine {
    /**
     * Only static methods: no instance.
     */
    private OLogRotatingMachine() {
    }

    /**
     * @return the path of the default model (OComponentWithRdp, option "Generic")
     */
    public static String getDefaultPetriFilePath(Document doc) throws GrifException {
        return OComponentWithRdp.getDefaultPetriFilePath(doc, "Generic");
    }
}
