package Cvt.Util.File;

import Util.Appl.ApplWithDocHelp;
import Util.Appl.Application;
import Util.CvtDesktop;
import Util.File.FileUtility;
import Util.Logging.Loggeur;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;

/**
 * Structure des dossiers utilisés par GRIF...
 *
 */
public abstract class GrifDirectories
{

	/**
	 * Path d'install de GRIF ...
	 */
	public static final String		GRIF_HOME_DIR_NAME		= "GRIF";
	public static final String		GRIF_TOOLS_DIR			= "Tools";
	public static final String		GRIF_PLUGINS_DIR		= "Plugins";
	public static final String		LOG_DIR					= "log";
	private static final String		TEMPLATES				= "Templates";
	private static final String		TOTAL_DEFAULT_TEMPLATE	= "TOTAL-default";
	
	//attention au nom et appelation de cette systeme properties, 
	// elle est entierement dédiée à GRIF : on ne peut donc pas lui donner un nom avec l'étiquette Module ce qui n'existe pas dans GRIF 
	public 	static final String		MODULE_PATH_SYS_VAR = "modulePath";
	
	private GrifDirectories()
	{
	}
	
	/**
	 * The property is written back when missing or blank, so every later read of "modulePath" gets
	 * the same "." that is returned here.
	 */
	public static String getModuleExecutionPath()
	{
		String str = System.getProperty(MODULE_PATH_SYS_VAR);
		
		if (str == null || str.isBlank())
		{
				System.setProperty(MODULE_PATH_SYS_VAR,".");
				return ".";
		}
		return str;
	}
	
	/**
	 * @return le répertoire d'install de à partir du répertoire
	 *         d'execution.
	 * @see GrifDirectories#getModuleExecutionPath()
	 */
	public static File getGRIFBinDir()
	{
		try
		{
			// Canonical form is needed: for a bare "." getName() gives "." and getParentFile()
			// gives null, which would defeat the layout tests below.
			File c=new File(GrifDirectories.getModuleExecutionPath()).getCanonicalFile();
			// Three layouts: GRIF.exe present means the execution dir holds Bin; a dir named "run"
			// is used as is; otherwise the execution dir is taken as Bin and its parent returned.
			if (new File(c,"GRIF.exe").exists())
			{//GRIF module
				return new File(c,"Bin");
			}
			if ("run".equals(c.getName()))
			{//mode run dans GRIF
				return c;
			}
			//mode java (c est Bin)
			return c.getParentFile();
		}
		
		catch (IOException e)
		{
			Loggeur.log(e);
			// Falls back to a relative "." when the path cannot be resolved.
			return new File(".");
		}
		
	}

	/**
	 * @return le répertoire d'install de GRIF
	 */
	public static File getGRIFInstallDir()
	{
		File h = getGRIFBinDir();
		// On Windows the install dir is the parent of Bin; elsewhere it is the bin dir itself.
		if ("run".equals(h.getName())) return h;//mode run pour run
		if(CvtDesktop.isWindows()) 
			return h.getParentFile();
		else
			return h;//pour java normalement ici c est GRIFBinDir ie Bin..
	}

	/**
	 * @return le répertoire des librairies ...
	 */
	public static File getLibDir()
	{
		File binDir = getGRIFBinDir();
		return new File(binDir, "Lib");
	}

	/**
	 * @return le grif.jar qui est dans le dossier Lib
	 */
	public static File getLibGrifJar()
	{
		return new File(getLibDir(), "grif.jar");
	}

	/**
	 * @return le répertoire d'install des
	 *         plugins.
	 */
	public static File getPluginInstallDir()
	{
		File m = null;
		try
		{
			// Plugins is a sibling of the execution dir, e.g. /opt/GRIF/Bin gives
			// /opt/GRIF/Plugins; a null parent makes the path relative to the working dir.
			m = new File(GrifDirectories.getModuleExecutionPath()).getCanonicalFile();
		}
		catch (IOException e)
		{
			Loggeur.log(e);
			return null;
		}
		//si module c est le repertoire parent
		//si exec GRIF c est le repertoire parent au Bin
		File pluginsDir = new File(m.getParent(), GRIF_PLUGINS_DIR);
		
		if (!pluginsDir.exists())
		{
			boolean created = pluginsDir.mkdirs();
			// Returns null when the folder cannot be created, so callers must handle null.
			if (!created) return null;
		}

		return pluginsDir;
	}

	/**
	 * @param pluginID
	 * @return le repertoire d'installation du plugin
	 */
	public static File getPluginInstallDir(String pluginID)
	{
		File parentPluginInstallDir = getPluginInstallDir();
		// With a null parent, File resolves pluginID against the working dir.
		File pluginHome = new File(parentPluginInstallDir, pluginID);

		FileUtility.mkDirs(pluginHome);

		return pluginHome;
	}

	/**
	 * @param pluginID
	 * @return le repertoire de data du plugin dans le dossier utilisateur
	 */
	public static File getPluginUserDir(String pluginID)
	{
		// Plugin user data lives under the user's GRIF home like any module, so it also gets a log
		// sub-folder.
		File parentPluginUserDir = getModuleHomeForUser(GRIF_PLUGINS_DIR);
		File pluginHome = new File(parentPluginUserDir, pluginID);

		FileUtility.mkDirs(pluginHome);

		return pluginHome;
	}

	/**
	 * @return le répertoire d'install des outils (Tools)
	 */
	public static File getToolsInstallDir()
	{
		File m = null;
		try
		{
			m = new File(GrifDirectories.getModuleExecutionPath()).getCanonicalFile();
		}
		catch (IOException e)
		{
			Loggeur.log(e);
			return null;
		}
		//si module c est le repertoire parent
		//si exec GRIF c est le repertoire parent au Bin
		return new File(m.getParent(), GRIF_TOOLS_DIR);
	}

	public static File getGrifHomeForUser()
	{
		String userDir = CvtDesktop.getUserHome();
		File userDirFile = new File(userDir);
		File grifDir = new File(userDirFile, GRIF_HOME_DIR_NAME);
		// User data is kept in a fixed sub-folder below GRIF in the user home, shared by every
		// module.
		File grifDirYear = new File(grifDir, String.valueOf(2024));

		FileUtility.mkDirs(grifDirYear);

		return grifDirYear;
	}

	/**
	 * @param applID
	 * @return le dossier de l'application
	 */
	public static File getModuleHomeForUser(String applID)
	{
		// Every module home is prepared with its log sub-folder, so getPluginUserDir and
		// getUserTemplateDir callers get one too.
		File applHome = new File(getGrifHomeForUser(), applID);
		File logDir = new File(applHome, LOG_DIR);

		FileUtility.mkDirs(logDir);

		return applHome;
	}

	/**
	 * @param applID ID de l'appli
	 * @return le répertoire des Templates de l'utilisateur "locally"...
	 */
	public static File getUserTemplateDir(String applID)
	{
		File templateDir = new File(getModuleHomeForUser(applID), TEMPLATES);
		FileUtility.mkDirs(templateDir);
		return templateDir;
	}

	/**
	 * @return le répertoire du template par défaut installé
	 */
	public static File getBuiltInTemplateDir()
	{
		// Resolved against the raw execution path, not canonicalized like the install dirs.
		File templateDir = new File(getModuleExecutionPath(), TEMPLATES);
		FileUtility.mkDirs(templateDir);

		return templateDir;
	}

	/**
	 * @param templateDir
	 * @param documentExt
	 * @return le template par défaut qui est dans le dossier donné
	 */
	public static File getTotalDefaultTemplate(File templateDir, String documentExt)
	{
		// A missing dir, a plain file or an unreadable listing gives null.
		if (!templateDir.isDirectory()) return null;

		File[] children = templateDir.listFiles();
		if (children == null) return null;
		// The first match in listFiles order wins, and that order is unspecified when several
		// files qualify.
		for (final File file : children)
		{
			if (!file.getName().endsWith(documentExt)) continue;
			if (file.getName().startsWith(TOTAL_DEFAULT_TEMPLATE)) return file;
		}

		return null;
	}

	/**
	 * @param dir
	 * @param documentExt
	 * @return les fichiers DOC d'un dossier
	 */
	public static List<File> getDocFiles(File dir, String documentExt)
	{
		return FileUtility.getFiles(dir, documentExt, /* recurse */false);
	}

	/**
	 * @param myself
	 * @param path
	 * @return le fichier correspondant à la ressource
	 */
	public static File getResource(Class myself, String path)
	{
		// A relative path is resolved from the package of myself, a leading "/" from the classpath
		// root.
		URL url = myself.getResource(path);
		if (url == null) {
			Loggeur.log(Level.SEVERE, "ressource non trouv\u00e9e : ("+myself.getCanonicalName()+") " + path);
			return null;
		}
		try
		{
			// Only a resource on disk works: new File(URI) throws IllegalArgumentException for a
			// non-file URI such as one inside a jar, and that is not caught here.
			URI uri = url.toURI();
			File f = new File(uri);
			// Checked only when assertions are enabled with -ea.
			assert f.exists() : "File does not exist : "+path;
			return f;
		}
		catch (URISyntaxException e)
		{
			Loggeur.log(e);
			return null;
		}
	}

	/**
	 * @param appl Application portant la Documentation
	 * @return Dossier contenant la doc HTML d'une application
	 */
	public static File getModuleDocHTMLFolder(ApplWithDocHelp appl) {
		// Language 0 selects French and any other value English, e.g. "./Help/fr/html/" with the
		// default execution path.
		boolean isFr = appl.getLanguage()==0;
		StringBuilder sb=new StringBuilder();
		
		sb.append(getModuleExecutionPath());
		sb.append("/Help/");
		sb.append(isFr? "fr":"en");
		sb.append("/html/");
		return new File(sb.toString());
	}

	/**
	 * @param appl Application portant la Documentation
	 * @return Fichier HTML de la doc d'une application
	 */
	public static File getModuleDocHTMLFile(ApplWithDocHelp appl) {
		return getModuleDocHTMLFile(getModuleDocHTMLFolder(appl));
	}

	
	/**
	 * @param htmlDocFolder Dossier contenant la doc HTML
	 * @return Fichier HTML de la doc (manuel) trouvé dans le dossier
	 */
	public static File getModuleDocHTMLFile(File htmlDocFolder) {
		if(htmlDocFolder==null||!htmlDocFolder.exists())
			return null;
		File[] children = htmlDocFolder.listFiles();
		if(children==null) return null;
		File htmlDoc=null;
		for (File file : children) {
			String fname = file.getName().toLowerCase();
			// Lowercasing lets "Manual.HTML" match; the first match in listing order is kept.
			if(fname.endsWith(".html")&&fname.contains("man")) {
				htmlDoc=file;
				break;
			}
		}
		return htmlDoc;
	}
	private static File getInstallationDocHTMLFolder(File grifBinDir,boolean isFr) {
		StringBuilder sb=new StringBuilder();
		sb.append(grifBinDir);
		sb.append("/Installation/Help/");
		sb.append(isFr? "fr":"en");
		sb.append("/html/");
		return new File(sb.toString());
	}

	/**
	 * @return Fichier HTML de la doc d'installation
	 */
	public static File getInstallationDocHTMLFile() {
		return getInstallationDocHTMLFile(getGRIFBinDir());
	}
	
	/**
	 * @return Fichier HTML de la doc d'installation
	 */
	public static File getInstallationDocHTMLFile(File grifBinDir) {
		// Returns null when the current application carries no doc help, even though grifBinDir is
		// given.
		if(!(Application.getApplication() instanceof ApplWithDocHelp))
			return null;
		ApplWithDocHelp appl=(ApplWithDocHelp)Application.getApplication();
		final boolean isFr = appl.getLanguage()==0;
		

		StringBuilder sb=new StringBuilder();
		// File.toString drops the trailing slash, so /opt/GRIF/Bin in French gives
		// /opt/GRIF/Bin/Installation/Help/fr/html/Installation_fr.html.
		sb.append(getInstallationDocHTMLFolder(grifBinDir,isFr));
		
		sb.append("/Installation");
		sb.append('_');
		sb.append(isFr? "fr":"en");
		sb.append(".html");
		return new File(sb.toString());
	}
}
