/*
 * A logical block whose Petri model is read from a file path held in the PetriFile property, or
 * taken from the "Generic" option when that property is unset. XML reading and writing handle that
 * property on top of the inherited attributes, and the content writer adds the generic content
 * after the inherited content. Format compilation, correctness checks and model variables all go
 * through OLogBlocGenericUtils or OGenericContentHelper, which work from this block's model file.
 */
package Petro.Doc.Blocs;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;

import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OComponentWithStoppedAffectation;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.PetroDoc;
import Petro.Export.Blocs.OExpLogBlocGeneric;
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
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class OLogBlocGeneric extends OLogBlocWithAttributsAndUtilities
        implements OComponentWithRdp, OComponentWithStoppedAffectation {

    /** Property for model file */
    public static final String PROP_PETRI_FILE = "PetriFile";

    /** constructor */
    public OLogBlocGeneric() {
        super();
    }

    @Override
    public Logical clone() {
        OLogBlocGeneric clone = new OLogBlocGeneric();
        // The clone gets this block's state through copy, so it carries the same PetriFile
        // property.
        clone.copy(this);
        return clone;
    }

    @Override
    public Class getToolClass() {
        return OToolBlocGeneric.class;
    }

    @Override
    public int getDataType() {
        return 70;
    }

    @Override
    public String getComponentTypeKeyName() {
        return "TOOL_BLOC_USER";
    }

    @Override
    public String getBaseName() {
        return "U";
    }

    @Override
    public String getXMLKey() {
        return "blocgen";
    }

    @Override
    public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(attMap, helper);
        // The PetriFile attribute is read after the inherited attributes, so it sits alongside
        // them in the block's properties.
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
        // Each model property's define is passed to the compiler in the map's key order, after the
        // inherited format has been compiled.
        Map<String, GenericPropDefine> map = OLogBlocGenericUtils.getModelProperties(this);
        for (String propName : map.keySet()) {
            GenericPropDefine define = map.get(propName);
            lfc.action(define.getDefine());
        }
    }

    @Override
    public boolean isCorrect(GRIFMessages mess, OptionsToolsInterface opts) {
        boolean isCorrect = super.isCorrect(mess, opts);
        // The non-short-circuit &= means the generic check still runs when the inherited check
        // fails, so both checks can report to mess.
        isCorrect &= OLogBlocGenericUtils.isCorrect(this, mess, opts);
        return isCorrect;
    }

    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        return new OExpLogBlocGeneric();
    }

    @Override
    public String getPetriFilePath() throws GrifException {
        // A null property means no file was set on this block, so the path falls back to the
        // "Generic" option.
        String file = (String) getProperty(PROP_PETRI_FILE);
        if (file != null) {
            return file;
        }
        return getPetriFilePathFromOption("Generic");
    }

    @Override
    public List<OModelVar> getModelVar() {
        List<OModelVar> vars = super.getModelVar();

        OGenericContentHelper genericContent = null;
        // A failure to resolve the model path is rethrown unchecked, so callers of getModelVar do
        // not handle GrifException.
        try {
            genericContent = new OGenericContentHelper((PetroDoc) _doc, getPetriFilePath(), null);
        } catch (GrifException e) {
            throw new RuntimeException(e);
        }

        // If the model content cannot be built, the error is logged and only the inherited
        // variables are returned.
        try {
            genericContent.build(true, true);
        } catch (GrifException e) {
            Loggeur.log(e);
            return vars;
        }

        // Model variables are appended first and constants after them, each wrapped with its
        // export name.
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

    @Override
    public boolean changeToUtilityAllowed() {
        return true;
    }

    @Override
    public boolean changeToProcessAllowed() {
        return true;
    }

}
