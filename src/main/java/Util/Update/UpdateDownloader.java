package Util.Update;

import Util.Collection.Comparator.AlphaNumComparator;
import Util.File.FileCopyUtility;
import Util.File.TemporaryFileCreator;
import Util.Logging.Loggeur;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

/**
 * A UpdateDownloader will download update for a grif software and install them in a directory
 */
public class UpdateDownloader {
  /**
   * Only the first line that contains this text is parsed for the current version, and subclasses
   * can swap it through getEntityToSearch().
   */
  protected static final String UPDATE_ENTITY_TO_SEARCH = "<updates";

  private String _versionsUpdateUrl = "";
  /** url of directory containing the version of software */
  protected String _remoteDirUrl = "";
  private String _versionFrom = "1.0.0";
  private String _versionTo = "";
  private String _localSoftwareOS = "win";
  private String _localSoftwareArch = "64";

  /** directory to create the new version of software to download */
  private File _newVersionFakeRoot;

  /** the last update number on the remote versionUrl */
  private String _remoteLastVersion = null;

  private boolean _javaUpdated = false;

  /** true if we are updating plugins (zip files with multiple files) */
  private boolean _forPlugins = false;

  /**
   * Return true if it is possible to download a update of the software
   * 
   * @return true if the remote version is newer than the local version
   * @throws IOException if the versions file can't be read or contains no current version
   */
  public boolean checkLastUpdateVersion() throws IOException {
    return checkLastUpdateVersion(true);
  }

  /**
   * @param withMsgError with a message in the graphic interface return true if it is possible to
   *        download a update of the software
   * 
   * @return true if the remote version is newer than the local version
   * @throws IOException if the versions file can't be read or contains no current version
   */
  public boolean checkLastUpdateVersion(boolean withMsgError) throws IOException {
    try (InputStream stream = DownloadUtils.createFileStream(_versionsUpdateUrl, withMsgError)) {
      BufferedReader br = new BufferedReader(new InputStreamReader(stream));
      String line;

      // extract the current version to download
      _remoteLastVersion = null;

      while ((line = br.readLine()) != null) {
        if (!line.contains(getEntityToSearch())) {
          continue;
        }

        int idx = line.indexOf("current");

        if (idx != -1) {
          // Skips the two characters after "current", so it expects current="x.y.z" with no
          // spaces; for <updates current="2.3.1"> the remainder is 2.3.1"> and is cut at the quote
          // to 2.3.1.
          String remoteVersion = line.substring(idx + "current".length() + 2);
          int endQuoteIdx = remoteVersion.indexOf('"');

          if (endQuoteIdx != -1) {
            remoteVersion = remoteVersion.substring(0, endQuoteIdx);
            _remoteLastVersion = remoteVersion;
          }
        }

        // Stops at the first matching line even when it has no readable version, which then ends
        // in the IOException below.
        break;
      }
    }

    // Check this version is upper than local version
    if (_remoteLastVersion != null) {
      // Both versions get underscores for dots before the comparison; an equal version gives
      // false, so only a strictly newer remote version allows an update.
      return AlphaNumComparator.getInstance(true)
          .compare(_remoteLastVersion.replace(".", "_"), _versionFrom.replace(".", "_")) > 0;
    }

    // Error: no lastUpdateVersion found
    _remoteLastVersion = "-1"; // NOI18N
    throw new IOException("current version not found"); // NOI18N
  }

  /**
   * Hook for subclasses whose versions file uses another tag.
   */
  protected String getEntityToSearch() {
    return UpdateDownloader.UPDATE_ENTITY_TO_SEARCH; // NOI18N
  }

  public String getRemoteVersion() throws IOException {
    return getRemoteVersion(true);
  }

  public String getRemoteVersion(boolean withMsgErr) throws IOException {
    // The first result is cached, so later calls never reread the remote file, even after "-1"
    // from a failure.
    if (_remoteLastVersion != null) {
      return _remoteLastVersion;
    }

    checkLastUpdateVersion(withMsgErr);

    return _remoteLastVersion;
  }

  /**
   * Recover all versions of updates between local and last version
   * 
   * @return a Updates objects representing all files of all updates to download
   * @throws IOException if the updates file can't be downloaded or read
   */
  public Updates getUpdates() throws IOException {
    Updates updates = new Updates();
    // download xml updates file
    File tmpFile = TemporaryFileCreator.createTempFile("updates", ".xml");

    DownloadUtils.downloadFile(_versionsUpdateUrl, tmpFile, true);

    // recover all updates
    Loggeur.log(Loggeur.FINEST, FileCopyUtility.read(tmpFile));

    // fill updates from xml
    UpdateXMLHandler handler = createHandler(updates);

    try {
      // Any parse error is reported as an IOException that names the updates URL.
      handler.process(tmpFile, false);
    } catch (Exception e) {
      throw new IOException("Error while reading the updates file " + _versionsUpdateUrl, e);
    }

    return updates;
  }

  protected UpdateXMLHandler createHandler(Updates updates) {
    return new UpdateXMLHandler(updates);
  }

  /**
   * Compare the local version of filesToUpdate to the version of the web site. If update is needed,
   * download all files between the local version and the current version
   * 
   * @return true if the files have been downloaded
   * @throws IOException if an exception occurs while downloading files
   */
  public boolean download() throws IOException {
    // check latest version
    if (!checkLastUpdateVersion()) {
      // Nothing is downloaded when the remote version is not newer.
      Loggeur.log(Loggeur.INFO, "Update skipped " + _remoteLastVersion); // NOI18N
      return false;
    }

    assert _localSoftwareArch != null;
    assert _localSoftwareOS != null;

    // recover XML updates file
    Updates updates = getUpdates();

    // download all files given by an updates between _versionFrom and _versionTo
    UpdateFileDownloader fileDownloader = new UpdateFileDownloader(_newVersionFakeRoot, _remoteDirUrl);
    fileDownloader.setZipWithMultiplesFiles(_forPlugins);

    Collection<UpdateFile> files = updates.getUpdatesFilesForVersion(_versionFrom, _versionTo);

    for (UpdateFile updateFile : files) {
      // An empty or null arch or OS means the file fits every platform; otherwise it must match
      // the local value exactly.
      if ((updateFile.getArch() != null && !updateFile.getArch().isEmpty() && !updateFile.getArch().equals(_localSoftwareArch))
          || (updateFile.getOS() != null && !updateFile.getOS().isEmpty() && !updateFile.getOS().equals(_localSoftwareOS))) {
        continue;
      }
      if (updateFile.getLocalRelativPath().contains("Bin/Java/")) {
        // Never reset to false, so it stays true for the life of this object once any Java file
        // was selected.
        _javaUpdated = true;
      }

      try {
        // The pause in milliseconds comes from a system property and defaults to 100; an interrupt
        // only cuts the pause short and the loop goes on.
        Thread.sleep(Integer.getInteger("grif.update.download.waitingdelay", 100)); // pause between two downloads
      } catch (InterruptedException interruptedException) {
        // do nothing
      }

      try {
        // The first failing file aborts the loop, and files already written under the fake root
        // are left in place.
        fileDownloader.downloadFile(updateFile);
      } catch (Exception e) {
        throw new IOException("Error while download file " + fileDownloader.getRemoteURL(updateFile), e);
      }
    }

    return true;
  }

  /**
   * @param version set the lower version from which the update will be done
   */
  public void setVersionFrom(String version) {
    _versionFrom = version;
  }

  /**
   * @param version set the higher version to which the update will be done
   */
  public void setVersionTo(String version) {
    _versionTo = version;
  }

  /**
   * @param updateFileURL the URL that contains all updates available
   */
  public void setUpdateURL(String updateFileURL) {
    _versionsUpdateUrl = updateFileURL;
  }

  /**
   * @param remoteDirURL the URL that contains directories associated with all updates
   */
  public void setRemoteDirURL(String remoteDirURL) {
    _remoteDirUrl = remoteDirURL;
  }

  /**
   * @param root the directory for all files update to create
   */
  public void setFakeRoot(File root) {
    // The root must be an existing directory; this is only checked when assertions are enabled.
    assert root.isDirectory();
    _newVersionFakeRoot = root;
  }

  public void setOS(String os) {
    _localSoftwareOS = os;
  }

  public void setArch(String arch) {
    _localSoftwareArch = arch;
  }

  public void setForPlugins(boolean forPlugins) {
    _forPlugins = forPlugins;
  }

  /**
   * @return true if java part of software has been upgraded
   */
  public boolean isJavaUpdated() {
    return _javaUpdated;
  }
}
