/*
 * Finds icon images by key. Each key is looked up in a chain of resource bundles: those the
 * application names, or a fixed list when it names none, plus any added later with their own class
 * loaders. The value found is a resource path. It is resolved through the system class loader and
 * then through each added loader, and keys that no bundle holds go to the PluginManager. getIcon
 * wraps the image in a Swing Icon and caches it per key and size, and console mode gets a text
 * icon instead. The constants at the end are keys into these bundles.
 */
package Cvt.Res;

import Cvt.Appl;
import Cvt.Plugin.PluginManager;
import Cvt.Res.Icon.ResizableColoredIcon;
import Cvt.Res.Icon.SVGIcon;
import Cvt.Res.Icon.ToolRectangleIcon;
import Cvt.Res.Icon.TxtIcon;

import Util.CvtDesktop;
import Util.CvtMultiResolutionIcon;
import Util.CvtMultiResolutionImage;
import Util.IconUtils;
import Util.Logging.Loggeur;
import Util.Time.DurationCounter;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResIcon {
	public static final String RESOURCES = "Cvt.CvtIconResources";
	/**
	 * Bundles in lookup order. It stays null until updateLocale runs, which getString and getKeys
	 * call when needed.
	 */
	protected static ArrayList<ResourceBundle> _resBundles = null;

	/**
	 * Rebuilds the list for the current default locale. Bundles added with addBundles are dropped,
	 * their loaders stay in _bundleLoaders, and icons already in __icons are kept.
	 */
	public static void updateLocale() {
		_resBundles = new ArrayList<>();

		List<String> ressourcesPaths;
		ressourcesPaths = Appl.getResourceIconsBundles();
		if (ressourcesPaths == null || ressourcesPaths.size() == 0)
			ressourcesPaths = initWithAllString();

		for (int i = 0; i < ressourcesPaths.size(); i++)
			_resBundles.add(ResourceBundle.getBundle(ressourcesPaths.get(i), Locale.getDefault()));
	}

	/**
	 * The order matters, since getString answers from the first bundle that holds a key.
	 */
	private static List<String> initWithAllString() {
		ArrayList<String> resBundlesStringPaths = new ArrayList<>();

		resBundlesStringPaths.add(RESOURCES);
		resBundlesStringPaths.add("Bool.BoolIconResources");
		resBundlesStringPaths.add("Tree.TreeIconResources");
		resBundlesStringPaths.add("BFiab.BlocIconResources");
		resBundlesStringPaths.add("ETree.EIconResources");
		resBundlesStringPaths.add("Reseda.ResedaIconResources");
		resBundlesStringPaths.add("SIL.SILIconResources");
		resBundlesStringPaths.add("Markov.MarkovIconResources");
		resBundlesStringPaths.add("Petri12.QIconRes");
		resBundlesStringPaths.add("Petro.OIconResources");
		resBundlesStringPaths.add("Risk.RiskIconResources");

		return resBundlesStringPaths;
	}

	/** the class loaders given to addBundles, which also find the paths their bundles give */
	protected static List<ClassLoader> _bundleLoaders = new ArrayList<>();

	/**
	 * _resBundles must already exist, for instance through updateLocale. These bundles go after
	 * the existing ones, so a key also found earlier is answered by the earlier bundle. The loader
	 * is kept so that the paths these bundles give can be found by getURLIcon.
	 */
	public static void addBundles(List<String> ressourcesPaths, ClassLoader classLoader) {
		_bundleLoaders.add(classLoader);
		for (int i = 0; i < ressourcesPaths.size(); i++) {
			_resBundles.add(ResourceBundle.getBundle(ressourcesPaths.get(i), Locale.getDefault(), classLoader));

		}
	}

	/**
	 * Each bundle that lacks the key throws MissingResourceException, and the loop goes on to the
	 * next one. null means no bundle has the key.
	 */
	private static String getString(String key) {
		if (_resBundles == null)
			updateLocale();
		for (int i = 0; i < _resBundles.size(); i++)
			try {
				return _resBundles.get(i).getString(key);
			} catch (MissingResourceException e) {
				// not in this bundle, try the next one
			}
		return null;
	}

	/**
	 * It has the same value as PICTURE, so both name the same bundle entry.
	 */
	public static final String UNKNOWN = "PICTURE";

	public static URL getURLIcon(String key) {
		String path = getString(key);
		if (path == null) {
			// The key is unknown to every bundle, so the plugins are asked. The answer may be
			// null, which getImageRes logs.
			return PluginManager.getInstance().getURLIcon(key);

		} else {
			assert path != null : "no " + key;
			// The system class loader is tried first. Then each loader given to addBundles is
			// tried in the order added, until one finds the path.
			URL res = ClassLoader.getSystemResource(path);
			for (int i = 0; res == null && i < _bundleLoaders.size(); i++)
				res = _bundleLoaders.get(i).getResource(path);
			assert res != null : "no " + path;
			return res;
		}

	}

	public static String getLoc(Icon icon) {
		return null;
	}

	public static int getIconSize() {
		// A fixed size, used both by getSvgIcon and by getIcon(key).
		return 20;
	}

	public static ResizableColoredIcon getSvgIcon(String key) {
		try {
			return new SVGIcon(ResIcon.getURLIcon(key), getIconSize(), getIconSize());
		} catch (Exception e) {
			// Any failure, such as a null URL or an SVG that cannot be read, gives a plain
			// rectangle icon rather than an exception.
			return new ToolRectangleIcon();
		}
	}

	/**
	 * Maps key, then size in pixels, to the built icon. For example, "SAVE" at 20 and at 32 are
	 * two entries under one key.
	 */
	private static Map<String, Map<Integer, Icon>> __icons = new HashMap<>();

	public static Icon getIcon(String key) {
		if (CvtDesktop.isConsoleMode())
			return new TxtIcon("?");
		return getIcon(key, getIconSize());
	}

	public static Icon getIcon(String key, int specificSize) {
		if (CvtDesktop.isConsoleMode())
			return new TxtIcon("?");
		Map<Integer, Icon> iconMap = __icons.get(key);

		// containsKey rather than a null check, because a missing image is cached as null. A key
		// that failed once at a size is therefore not looked up again at that size.
		if (iconMap != null && iconMap.containsKey(specificSize)) {
			return iconMap.get(specificSize);
		}
		Icon icon = null;

		Image img = getImageRes(key, specificSize);

		// A multi-resolution image keeps its own icon type, so that all its resolutions stay
		// available. Any other image becomes a plain ImageIcon.
		if (img != null)
			if (img instanceof CvtMultiResolutionImage)
				icon = new CvtMultiResolutionIcon((CvtMultiResolutionImage) img);
			else
				icon = new ImageIcon(img);

		if (iconMap == null) {
			iconMap = new HashMap<>();
			__icons.put(key, iconMap);
		}

		iconMap.put(specificSize, icon);
		return icon;

	}

	public static Image getImageRes(String key, int size) {
		URL url = ResIcon.getURLIcon(key);
		if (url == null) {
			// Only the plugin lookup in getURLIcon can give null here. The other branch returns
			// whatever the class loaders find.
			Loggeur.log(Level.SEVERE, "image not found " + key);
			return null;
		}
		return IconUtils.getImageRes(url, size);
	}

	/// <summary>
	/// Some icons
	/// </summary>
	public static final String DATABASE_PARAMS = "DATABASE_PARAMS";
	public static final String DATABASE_XML = "DATABASE_XML";
	public static final String FILE_XML = "FILE_XML";
	public static final String IMPORT = "IMPORT";
	public static final String ADD_NEW = "ADD_NEW";

	public static final String PLUS_RED = "PLUS_RED";
	public static final String NEW_FILE = "NEW_FILE";
	public static final String FILE = "FILE";
	public static final String NEW_PAGE = "NEW_PAGE";
	public static final String PAGE = "PAGE";
	public static final String PAGE_U = "PAGE_U";
	public static final String NEW_GROUP = "NEW_GROUP";
	public static final String GROUP = "GROUP";
	/**
	 * Values such as "duplicate.gif" or "Global.Edit" are still keys looked up in the bundles, not
	 * resource paths.
	 */
	public static final String DUPLICATE_16 = "duplicate.gif";
	public static final String OPTADD = "OPTADD";
	public static final String INSERT_INTO_PAGE = "INSERT_INTO_PAGE";
	public static final String WARNING = "WARNING";
	public static final String WARNING_RED = "WARNING_RED";
	public static final String CHECKED_24 = "CHECKED_24";

	public static final String SAVE = "save.gif";
	public static final String OPEN = "open.gif";
	public static final String SORT = "SORT";
	public static final String SORT_FAST_UP = "SORT_FAST_UP";
	public static final String SORT_UP = "SORT_UP";
	public static final String SORT_DOWN = "SORT_DOWN";
	public static final String SORT_FAST_DOWN = "SORT_FAST_DOWN";
	public static final String SETTINGS = "SETTINGS";

	public static final String COMPUTE_MANAGER = "COMPUTE_MANAGER";
	public static final String COMPUTE_MANAGER_GREEN = "COMPUTE_MANAGER_GREEN";
	public static final String COMPUTE_MANAGER_YELLOW = "COMPUTE_MANAGER_YELLOW";
	public static final String COMPUTE_MANAGER_RED = "COMPUTE_MANAGER_RED";
	public static final String COMPUTE_MANAGER_PREPARE = "COMPUTE_MANAGER_PREPARE";
	public static final String BINOCULARS16 = "BINOCULARS16";
	public static final String CURVE16 = "CURVE16";

	public static final String RECYCLE = "RECYCLE";
	public static final String ADD_DOWN = "ADD_DOWN";

	public static final String COMPUTE_CONFIG = "COMPUTE_CONFIG";
	public static final String COMPUTE_CONFIG_AND_START = "COMPUTE_CONFIG_AND_START";
	public static final String COMPUTE_RESTART = "COMPUTE_RESTART";
	public static final String COMPUTE_MULTI = "COMPUTE_MULTI";
	public static final String PREVIEW = "PREVIEW";
	public static final String MENU_CONTEXTUEL = "MENU_CONTEXTUEL";
	public static final String UPDATE = "UPDATE";
	public static final String REFRESH = "REFRESH";
	public static final String RELOAD_16 = "RELOAD_16";

	public static final String REMOVE = "REMOVE";
	public static final String TRASH = "TRASH";
	public static final String COLS = "cols.gif";
	public static final String FILTER = "filter.gif";
	public static final String COLUMN_AUTO_HIDE = "COLUMN_AUTO_HIDE";
	public static final String COLS_SIMPLE = "COLS_SIMPLE";
	public static final String COL_ADD = "COL_ADD";

	public static final String COLS_DELETE = "COLS_DELETE";
	public static final String ROW_ADD = "ROW_ADD";
	public static final String ROWS_DELETE = "ROWS_DELETE";

	public static final String EYE = "EYE";
	public static final String ARROW_NEXT = "ARROW_NEXT";
	public static final String ARROW_PREV = "ARROW_PREV";

	public static final String COPY_FONT = "COPY_FONT";
	public static final String PASTE_FONT = "PASTE_FONT";
	public static final String SELECT_ALL = "SELECT_ALL";
	public static final String SELECT_NONE = "SELECT_NONE";

	public static final String DESKTOP_OPEN_FILE_16 = "DESKTOP_OPEN_FILE_16";
	public static final String DESKTOP_OPEN_FOLDER_16 = "DESKTOP_OPEN_FOLDER_16";

	public static final String FILES_16 = "FILES_16";
	public static final String NEW_FILES_16 = "NEW_FILES_16";
	public static final String FILES_CHANGE_16 = "FILES_CHANGE_16";

	public static final String ASSUMPTIONS_16 = "ASSUMPTIONS_16";
	public static final String EDIT_PROPERTIES_16 = "Global.Edit";
	public static final String TRAFFIC_LIGHT_16 = "TRAFFIC_LIGHT_16";
	public static final String ATTRIBUTS_16 = "ATTRIBUTS_16";
	public static final String SIGMA_MATRIX = "SIGMA_MATRIX";
	public static final String MAXIMIZE = "MAXIMIZE";
	public static final String MINIMIZE = "MINIMIZE";
	public static final String PLUGIN_16 = "PLUGIN_16";

	public static final String MAGNIFYING_GLASS = "MAGNIFYING_GLASS";
	public static final String LOADING_GIF = "LOADING_GIF";

	public static final String TABLE = "TABLE";
	public static final String TABLE_COLORED_HEADER = "TABLE_COLORED_HEADER";
	public static final String PLANNING = "PLANNING";
	public static final String PLANNING_CONFIG = "PLANNING_CONFIG";
	public static final String MATRIX_RISK = "MATRIX_RISK";

	public static final String EXPAND_SIMPLE = "EXPAND_SIMPLE";
	public static final String COLAPSE_SIMPLE = "COLAPSE_SIMPLE";

	public static final String ATTACHED_FILE = "ATTACHED_FILE";
	public static final String FLAG_RED_SMALL = "FLAG_RED_SMALL";
	public static final String FLAG_RED = "FLAG_RED";
	public static final String EXPORT_XLS = "EXPORT_XLS";

	public static final String FILTER_CCF = "filter-ccf";
	public static final String FILTER_CCF_EMPTY = "filter-ccf-empty";
	public static final String FILTER_FORCED_FM = "filter-fm-forced";
	public static final String FILTER_SAFE_FM = "filter-fm-safe";
	public static final String USER = "user";

	public static final String PICTURE = "PICTURE";
	public static final String PAGE_WRITTEN = "PAGE_WRITTEN";
	public static final String CHAIN = "CHAIN";
	public static final String UNCHAIN = "UNCHAIN";
	public static final String DEGRADED_OPERATIONS = "DEGRADED_OPERATIONS";
	public static final String ACTIONS = "ACTIONS";
	public static final String SYSTEMS = "SYSTEMS";
	public static final String COMPONENTS = "COMPONENTS";
	public static final String LAWS = "LAWS";
	public static final String CASH = "CASH";
	public final static String DEBUG = "DEBUG";

	/**
	 * Times 120 loads of the SAVE image at size 20. They go through getImageRes, which does not
	 * use the __icons cache.
	 */
	public static void main(String[] args) {
		DurationCounter chrono = new DurationCounter();
		chrono.start();
		for (int i = 0; i < 120; i++) {
			ResIcon.getImageRes(ResIcon.SAVE, 20);
		}
		chrono.stop();
		chrono.displayDuration();

	}

	/**
	 * @return every key of all bundles, sorted, one a line
	 */
	public static String getKeys() {
		// A TreeSet both sorts the keys and lists a key found in several bundles only once. keySet
		// also holds the keys of each bundle's parents.
		TreeSet<String> keys = new TreeSet<>();
		if (_resBundles == null)
			updateLocale();
		for (int i = 0; i < _resBundles.size(); i++)
			keys.addAll(_resBundles.get(i).keySet());
		return String.join("\n", keys);
	}
}
