package SIL;

import Cvt.Appl;
import Cvt.Document;

import SIL.Doc.SDoc;
import SIL.Doc.SLogDefineFactory;

/**
 * The SIL program: safety instrumented functions, their components and failure modes, edited in
 * the tables of the Data menu.
 */
public class SAppl extends Appl {
    public static final String ID = "SIL";

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public Document createDocument() {
        // Every new or opened document of this program is an SDoc.
        return new SDoc();
    }

    /**
     * Starts the program, with the document of the file given as first argument if any.
     */
    public static void main(String[] args) {
        // Created only for its constructor, before start opens any document.
        new SLogDefineFactory();
        new SAppl().start(args);
    }
}
