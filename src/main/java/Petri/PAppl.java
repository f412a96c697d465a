package Petri;

import Cvt.Appl;
import Cvt.Document;

import Petri.Doc.PDoc;
import Petri.Res.ResPetri;

import java.util.Locale;

/**
 * The Petri nets program.
 */
public class PAppl extends Appl {
    /**
     * @param args the net to open, if any
     */
    public static void main(String[] args) {
        new PAppl().start(args);
    }

    @Override
    public String getID() {
        // This is the identifier of the program as returned to the Appl framework.
        return "Petri";
    }

    @Override
    public Document createDocument() {
        return new PDoc();
    }

    @Override
    protected void updateRessources(Locale loc) {
        // Only the Petri strings are reloaded here for the new locale.
        ResPetri.updateLocale(loc);
    }
}
