/*
 * Its data manager, created with type 99, takes its type definitions from FACTORY, which declares
 * the properties of places and the XML short names of both types. Both logical classes clone
 * through copy. Saving wraps the content in a Test root element, after an XML declaration, a
 * DOCTYPE and the DTD version.
 */
package Cvt;

import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;

import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.List;

/**
 * A document for the tests: places (type 3, built from their definition, with an expression
 * "Boolref") and constants (type 101).
 */
public class TestDocument extends Document {
    /**
     * FACTORY returns this same value, and it is given to the DataManager and to each Place, which
     * ties them together.
     */
    public static final int DM_TYPE = 99;

    /** registered when the class is loaded, which any use of it from a place ensures */
    static final LogTypeDefineFactory FACTORY = new LogTypeDefineFactory() {
        @Override
        public int getDataManagerType() {
            return DM_TYPE;
        }

        @Override
        protected List<LogTypeDefine> createDefines() {
            // Starts from the definitions the base factory gives and adds the two test types.
            List<LogTypeDefine> lst = super.createDefines();
            LogPropDefineFactory p = getPropertyFactory();
            lst.add(LogTypeDefine.builder().dataType(3).shortName("place").logClass(Place.class)
                    .property(p.createID().build()).property(p.createName().build()).property(p.createAutoName().build())
                    .property(p.createDesc().build()).property(p.createWithBooleanReference().build()).build());
            // Constants list no properties and are marked as data.
            lst.add(LogTypeDefine.builder().dataType(101).shortName("cst").logClass(Cst.class).isData(true).build());
            return lst;
        }
    };

    public static class Place extends LogicalWithBuilder {
        public Place() {
            // Referring to FACTORY here also loads it, which registers it as its comment says.
            super(3, FACTORY.getDataManagerType());
        }

        @Override
        public Logical clone() {
            Place p = new Place();
            // copy fills the new place from this one, and the override makes the clone a Place.
            p.copy(this);
            return p;
        }
    }

    public static class Cst extends LogCst {
        @Override
        public int getDataType() {
            return 101;
        }

        @Override
        public String getBaseName() {
            return "Cst";
        }

        @Override
        public Logical clone() {
            Cst c = new Cst();
            c.copy(this);
            return c;
        }

        @Override
        public void writeExternalXML(IndentWriter out) throws IOException {
            // Writes a self-closing cst element carrying the attributes that writeAttributXML
            // writes.
            out.write("<cst");
            writeAttributXML(out);
            out.write("/>");
        }
    }

    public TestDocument() {
        _logicalManager = new DataManager(this, DM_TYPE);
        initDoc();
    }

    @Override
    public String getBaseNameDoc() {
        return "Test";
    }

    @Override
    public String getExtNameDoc() {
        return "tdoc";
    }

    @Override
    public String getDtdLocation() {
        return "/Dtd/TDoc.dtd";
    }

    @Override
    protected void writeHeaderXML(IndentWriter out) throws IOException {
        // The header declares ISO-8859-15 encoding and a DOCTYPE that points at the DTD path as a
        // file URL. The content is then indented one level inside Test.
        out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n<!DOCTYPE Test SYSTEM \"file:" + getDtdLocation() + "\">\n<Test>\n");
        out.addIndent(1);
        writeDtdVersion(out);
    }

    @Override
    protected void writeFooterXML(IndentWriter out) throws IOException {
        // Removes the indent added by the header before closing the root element.
        out.addIndent(-1);
        out.write("</Test>");
    }
}
