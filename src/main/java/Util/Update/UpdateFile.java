package Util.Update;

/**
 * One file of an update: where it goes under the installation, for which system.
 */
public class UpdateFile {
    /**
     * Set once from the XML attributes; each is null when its attribute is absent, and the version
     * is null for a file read before any update element.
     */
    private final String _version;
    private final String _localRelativPath;
    private final String _os;
    private final String _arch;

    /**
     * @param version the update that brings the file
     * @param path    the path of the file under the installation root, with '/'
     * @param os      the system it is for (win, linux...), empty for all
     * @param arch    the architecture it is for (32, 64), empty for all
     */
    public UpdateFile(String version, String path, String os, String arch) {
        _version = version;
        _localRelativPath = path;
        _os = os;
        _arch = arch;
    }

    public String getVersion() {
        return _version;
    }

    /**
     * The same path is the key on which Updates merges its versions and the part joined to both
     * the server folder and the local root.
     */
    public String getLocalRelativPath() {
        return _localRelativPath;
    }

    public String getOS() {
        return _os;
    }

    public String getArch() {
        return _arch;
    }
}
