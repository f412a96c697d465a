package Petro.Doc;

import Cvt.Logical.Logical;
import Cvt.Util.File.GrifDirectories;

import Petro.OAppl;

import Util.Exception.GrifException;

import java.io.File;

/**
 * A component whose behaviour comes from a Petri12 model file (.jpp).
 */
public interface OComponentWithRdp {
    /**
     * @return the path of the model file of the component
     */
    String getPetriFilePath() throws GrifException;

    /**
     * @return the default model of the option (e.g. "Generic"): the file of that name in the
     *         user's module home
     */
    default String getPetriFilePathFromOption(String optionKey) throws GrifException {
        return getDefaultPetriFilePath(((Logical) this).getDoc(), optionKey);
    }

    /**
     * @return the default model of the option in the document: the option "PetriFiles" of the
     *         document when set, else the file optionKey.jpp of the user's module home
     */
    static String getDefaultPetriFilePath(Cvt.Document doc, String optionKey) throws GrifException {
        // The option of the document wins. With no document only the file of the module home is
        // used.
        Object opt = doc == null ? null : doc.getDocOptions().getProperty("PetriFiles", optionKey);
        if (opt != null) {
            return opt.toString();
        }
        File home = GrifDirectories.getModuleHomeForUser(OAppl.ID);
        if (home == null) {
            // No module home: the error carries only the option key.
            throw new GrifException(optionKey);
        }
        // Option Generic gives Generic.jpp in the module home, as an absolute path.
        return new File(home, optionKey + ".jpp").getAbsolutePath();
    }
}
