package Petro.Doc;

import Cvt.Logical.LogNode;

import Petro.Export.OComponentExportPetri12;
import Petro.Util.ConditionUser.OModelVar;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A bloc or connector of a Petro document, drawn by its tool: written as its element (getXMLKey)
 * with its attributes, then its content.
 */
public abstract class OLogComponent extends LogNode {
    protected OLogComponent() {
        // Every component starts with ID -1 and an empty name and description, so these properties
        // are never absent.
        setProperty("ID", new CvtLong(-1L));
        setProperty("Name", "");
        setProperty("Desc", "");
    }

    /**
     * @return the class of the tool that draws the component
     */
    public abstract Class getToolClass();

    /**
     * @return the element of the component in the XML, the short name of its type
     */
    public abstract String getXMLKey();

    /**
     * @return the exporter of the component to a Petri12 model
     */
    public abstract OComponentExportPetri12 getPetri12Exporter();

    /**
     * @return true when the component offers its model variables to the conditions of the users
     */
    public boolean withModelVar() {
        return false;
    }

    /**
     * @return the variables the conditions of the users may name: none by default
     */
    public List<OModelVar> getModelVar() {
        // A new list on each call, so the caller may change it.
        return new ArrayList<>();
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        // The start tag stays open so writeAttributXML can add the attributes. The content is
        // indented one level, and the indent is restored before the closing tag; writeContentXML
        // must leave the indent balanced.
        out.write("<" + getXMLKey());
        writeAttributXML(out);
        out.write(">\n");
        out.addIndent(1);
        writeContentXML(out);
        out.addIndent(-1);
        out.write("</" + getXMLKey() + ">");
    }

    /** Writes the elements of the component; none by default. */
    public void writeContentXML(IndentWriter out) throws IOException {
    }
}
