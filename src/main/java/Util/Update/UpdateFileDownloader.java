package Util.Update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import Util.File.FileCopyUtility;
import Util.File.FileUtility;

/**
 * Fetches the files of an update from the folder of its version on the server into a local root.
 */
public class UpdateFileDownloader {
    private final File _root;
    private final String _remoteDirUrl;
    private boolean _zipWithMultiplesFiles = false;

    /**
     * @param root         the local folder that stands for the installation root
     * @param remoteDirUrl the server folder that holds one folder per version
     */
    public UpdateFileDownloader(File root, String remoteDirUrl) {
        _root = root;
        _remoteDirUrl = remoteDirUrl;
    }

    /**
     * @param zip true when each file is a zip archive whose entries go beside it
     */
    public void setZipWithMultiplesFiles(boolean zip) {
        _zipWithMultiplesFiles = zip;
    }

    public String getRemoteURL(UpdateFile file) {
        // With remoteDirUrl "base", version "2.1" and path "lib/a.jar", this gives
        // "base/2.1/lib/a.jar".
        return _remoteDirUrl + "/" + file.getVersion() + "/" + file.getLocalRelativPath();
    }

    public void downloadFile(UpdateFile file) throws IOException {
        File dest = new File(_root, file.getLocalRelativPath());
        DownloadUtils.downloadFile(getRemoteURL(file), dest, false);
        if (!_zipWithMultiplesFiles) {
            return;
        }
        // Entries are unpacked relative to the archive's own folder, not to the root.
        File dir = dest.getParentFile();
        try (ZipFile zip = new ZipFile(dest)) {
            for (ZipEntry entry : zip.stream().toList()) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    FileUtility.mkDirs(out);
                    continue;
                }
                // A file entry also makes its parent, so it is written even when the archive lists
                // no entry for that folder, or lists it after the file.
                FileUtility.mkDirs(out.getParentFile());
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    FileCopyUtility.copy(in, os);
                }
            }
        }
        // Reached only when every entry was written; an exception above leaves the archive in
        // place.
        dest.delete();
    }
}
