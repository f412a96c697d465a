package Petro.Doc.Blocs;

import Cvt.Logical.Logical;

import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Export.OComponentExportPetri12;

/**
 * A process bloc whose production follows a profile: its name and description, drawn by
 * OToolBlocProcessProfiled and listed in OPanelEditBlocProfilage.
 */
public class OLogBlocProcessProfiled extends OLogBlocWithAttributsAndUtilities {
    public static final int DATA_TYPE = 71;

    @Override
    public Logical clone() {
        // The clone has this class, so it keeps this data type, tool and XML key.
        OLogBlocProcessProfiled clone = new OLogBlocProcessProfiled();
        clone.copy(this);
        return clone;
    }

    @Override
    public Class getToolClass() {
        return OToolBlocProcessProfiled.class;
    }

    @Override
    public int getDataType() {
        return DATA_TYPE;
    }

    @Override
    public String getComponentTypeKeyName() {
        return "TOOL_BLOC_PROFILED";
    }

    @Override
    public String getBaseName() {
        return "P";
    }

    @Override
    public String getXMLKey() {
        // The key under which this bloc is written in XML.
        return "bloc-prof";
    }

    /** No exporter to the Petri12 model is written for these blocs. */
    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        return null;
    }

    @Override
    public boolean changeToUtilityAllowed() {
        return false;
    }

    @Override
    public boolean changeToProcessAllowed() {
        // It may become a process bloc but not a utility one.
        return true;
    }
}
