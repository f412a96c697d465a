package Petro;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Util.File.GrifDirectories;

import Flex.Cmd.UCmdEditConnectGeneric;

import Moca.Res.ResMoca;

import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OLogConnect;
import Petro.Doc.PetroDoc;
import Petro.Export.OExportPetri12;
import Petro.Res.ResPetro;

import Util.File.FileCopyUtility;
import Util.Logging.Loggeur;

import java.io.File;
import java.io.IOException;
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
    public void start(String[] args) {
        super.start(args);
        // This runs on every start, but it copies only when the user's file is missing.
        installDefaultModel();
    }

    /**
     * Puts the default model of the generic components (Generic.jpp of the installation) in the
     * user's folder when it is not there, as the launcher does with its settings file.
     */
    public static void installDefaultModel() {
        File model = new File(GrifDirectories.getModuleHomeForUser(ID), "Generic.jpp");
        // An existing file is never overwritten, so the user's own changes to the model are kept.
        if (!model.exists()) {
            try {
                // The source is the Petro folder of the installation's bin folder, under the same
                // file name.
                FileCopyUtility.copyFile(new File(GrifDirectories.getGRIFBinDir(), ID + File.separator + model.getName()), model);
            } catch (IOException e) {
                // A failed copy is only logged, and the program still starts.
                Loggeur.log(e);
            }
        }
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public Document createDocument() {
        return new PetroDoc();
    }

    /**
     * @return the exporter of the document to a Petri12 model
     */
    public OExportPetri12 createPetri12Exporter(PetroDoc doc, Object output, boolean withSimul, boolean withGraphics, boolean checkOnly) {
        return new OExportPetri12(doc);
    }

    /**
     * A double click on a generic connector, bloc or resource opens its model and properties
     * (UCmdEditConnectGeneric); on another tool, the box of its properties.
     */
    @Override
    public void editProperties(ToolGraph tg) {
        Logical log = tg.getLogical();
        // Connectors come first and supply their own edit command, so a connector takes this
        // branch even if it is also an OComponentWithRdp.
        if (log instanceof OLogConnect) {
            execute(((OLogConnect) log).getCmdEditProvider(_doc, tg));
        } else if (log instanceof OComponentWithRdp) {
            execute(new UCmdEditConnectGeneric(_doc, log));
        } else {
            super.editProperties(tg);
        }
    }

    @Override
    protected void updateRessources(Locale loc) {
        ResPetro.updateLocale(loc);
        // Both bundles follow the same locale, so the strings the program shows from either stay
        // in one language.
        ResMoca.updateLocale(loc);
    }
}
