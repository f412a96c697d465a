/*
 * A resource block whose Petri model comes from the PetriFile property, or from the "Generic"
 * option when that property is absent. It extends the resource block by reading and writing that
 * property and writing the generic content after the inherited content. It also feeds each model
 * property define to the format compiler and adds the generic correctness check to the inherited
 * one. Its model variables come only from the model file, loaded through OGenericContentHelper.
 */
package Petro.Doc.Blocs;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;

import Petro.Doc.OLogBlocRessource;
import Petro.Doc.PetroDoc;
import Petro.Export.Blocs.OExpLogBlocRessourceGeneric;
import Petro.Export.OComponentExportPetri12;
import Petro.Util.ConditionUser.OModelVar;
import Petro.Util.ConditionUser.OModelVarBlocGenericCst;
import Petro.Util.ConditionUser.OModelVarBlocGenericVar;
import Petro.Util.GenericPropDefine;
import Petro.Util.OGenericContentHelper;
import Petro.Util.OLogBlocGenericUtils;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Exception.GrifException;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class OLogBlocRessourceGeneric extends OLogBlocRessource {

    /** Property for model file */
    public static final String PROP_PETRI_FILE = "PetriFile";

    /** constructor */
    public OLogBlocRessourceGeneric() {
        super();
    }

    @Override
    public Logical clone() {
        OLogBlocRessourceGeneric clone = new OLogBlocRessourceGeneric();
        clone.copy(this);
        return clone;
    }

    @Override
    public Class getToolClass() {
        return OToolBlocRessourceGeneric.class;
    }

    @Override
    public int getDataType() {
        return 92;
    }

    @Override
    public String getComponentTypeKeyName() {
        return "TOOL_BLOC_RESOURCE_USER";
    }

    @Override
    public String getXMLKey() {
        return "blocr-gen";
    }

    @Override
    public String getBaseName() {
        return "Res";
    }

    @Override
    public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(attMap, helper);
        // PetriFile is read after the inherited resource attributes, and writeAttributXML writes
        // it back in the same order.
        readStringPropertyXML(attMap, helper, PROP_PETRI_FILE, true);
    }

    @Override
    public void writeAttributXML(IndentWriter out) throws IOException {
        super.writeAttributXML(out);
        writePropertyXML(out, PROP_PETRI_FILE);
    }

    @Override
    public void writeContentXML(IndentWriter out) throws IOException {
        super.writeContentXML(out);
        OLogBlocGenericUtils.writeContentXML(this, out);
    }

    @Override
    public void compilFormat(FormatLogsCompiler lfc) {
        super.compilFormat(lfc);
        // Each generic model property contributes its define to the compiler, after the inherited
        // resource format.
        Map<String, GenericPropDefine> map = OLogBlocGenericUtils.getModelProperties(this);
        for (String propName : map.keySet()) {
            GenericPropDefine define = map.get(propName);
            lfc.action(define.getDefine());
        }
    }

    @Override
    public boolean isCorrect(GRIFMessages mess, OptionsToolsInterface opts) {
        boolean isCorrect = super.isCorrect(mess, opts);
        // With &=, the generic check runs even when the inherited check already failed, so both
        // checks can add messages.
        isCorrect &= OLogBlocGenericUtils.isCorrect(this, mess, opts);
        return isCorrect;
    }

    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        return new OExpLogBlocRessourceGeneric();
    }

    @Override
    public String getPetriFilePath() throws GrifException {
        // When no PetriFile property is set, the path comes from the "Generic" option.
        String file = (String) getProperty(PROP_PETRI_FILE);
        if (file != null) {
            return file;
        }
        return getPetriFilePathFromOption("Generic");
    }

    @Override
    public boolean withModelVar() {
        return true;
    }

    @Override
    public List<OModelVar> getModelVar() {
        // The list starts empty instead of from the inherited variables, so only variables and
        // constants from the model file are returned.
        List<OModelVar> vars = new ArrayList<OModelVar>();

        OGenericContentHelper genericContent = null;
        try {
            // A path lookup failure becomes an unchecked exception here, while a build failure
            // below is only logged.
            genericContent = new OGenericContentHelper((PetroDoc) _doc, getPetriFilePath(), null);
        } catch (GrifException e) {
            throw new RuntimeException(e);
        }

        try {
            // On a build failure the empty list is returned, so callers get no model variables
            // rather than an exception.
            genericContent.build(true, false);
        } catch (GrifException e) {
            Loggeur.log(e);
            return vars;
        }

        // Variables are added before constants, and each entry is wrapped by its export name.
        Map<String, LogVar> modelVars = genericContent.getVars();
        for (LogVar var : modelVars.values()) {
            vars.add(new OModelVarBlocGenericVar(var.getExport()));
        }
        modelVars = genericContent.getCsts();
        for (LogVar var : modelVars.values()) {
            vars.add(new OModelVarBlocGenericCst(var.getExport()));
        }
        return vars;
    }
}
