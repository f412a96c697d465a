package Petro;

import Cvt.Appl;
import Cvt.Document;

import Petro.Doc.PetroDoc;
import Petro.Res.ResPetro;

import java.util.Locale;

/**
 * The process availability program: blocs carrying flows, linked by connectors.
 */
public class OAppl extends Appl {
    public static final String ID = "Petro";

    /**
     * @param args the document to open, if any
     */
    public static void main(String[] args) {
        new OAppl().start(args);
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public Document createDocument() {
        return new PetroDoc();
    }

    @Override
    protected void updateRessources(Locale loc) {
        ResPetro.updateLocale(loc);
    }
}
