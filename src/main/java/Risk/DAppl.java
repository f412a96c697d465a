package Risk;

import Cvt.Appl;
import Cvt.Document;

import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import Risk.Doc.DDoc;
import Risk.Res.ResRisk;

import java.util.Locale;

/**
 * The bow-tie risk program: barriers carrying their barrier laws, linked on the pages.
 */
public class DAppl extends Appl {
    /**
     * Starts the program, with the document of the file given as first argument if any.
     */
    public static void main(String[] args) {
        // The launcher passes the document to open as the first argument.
        new DAppl().start(args);
    }

    @Override
    public String getID() {
        // This ID is shared with the launcher. Changing it moves the module's installation folder
        // and user home.
        return GRIFModule.RISK.getID();
    }

    @Override
    public Document createDocument() {
        return new DDoc();
    }

    @Override
    protected void updateRessources(Locale loc) {
        ResRisk.updateLocale(loc);
    }
}
