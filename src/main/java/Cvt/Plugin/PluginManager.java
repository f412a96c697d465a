/*
 * Keeps one registry of every detected plugin with its PluginStatus, loads plugins through
 * PluginLoader and answers plugin queries for the rest of the application. loadPlugins must run
 * first: it reads the per-user ini options, loads the plugin classes through a filter and installs
 * the resulting class loader. It then checks each plugin in turn (disable flag, compatibility,
 * licence) and records its status. Most later queries see only LOADED plugins, and the resource
 * lookups, locale and UI refresh, define actions and exit are all delegated to them. The
 * "plugin.disable." flags live in one Properties object that is read at load time and written back
 * by exit.
 */
package Cvt.Plugin;

import Cvt.Appl;
import Cvt.Cmd.Command;
import Cvt.Logical.Logical;
import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.Plugin.Actions.GrifPluginDefineAction;
import Cvt.Plugin.Plugins.ActionPlugin;
import Cvt.Plugin.Plugins.ContextualActionPlugin;
import Cvt.Plugin.Plugins.GRIFPlugin;
import Cvt.Plugin.Plugins.LogicalActionPlugin;
import Cvt.Plugin.Plugins.LogicalDefinePlugin;
import Cvt.Plugin.Plugins.TEPluginUtils;
import Cvt.Plugin.Res.ResIconPlugin;
import Cvt.Plugin.Res.ResPlugin;
import Cvt.Util.File.GrifDirectories;

import Sentinel.CvtHasp;
import Sentinel.HaspException;

import Util.LanguageChangeListener;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;
import Util.Txt.TextWrapper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PluginManager implements LanguageChangeListener {

	public static final String PLUGINS_INI_FILE_NAME = "plugins.ini";
	public static final String PLUGINS_DISABLE_PREFIX = "plugin.disable.";
	private static PluginManager _pluginMng = null;

	/**
	 * Lazily creates the single instance; synchronized so that two threads asking at once still
	 * get the same object.
	 */
	public synchronized static PluginManager getInstance() {
		if (_pluginMng == null) {
			_pluginMng = new PluginManager();
		}
		return _pluginMng;
	}

	/**
	 * Keyed by plugin ID. addPlugin writes to this map and to _status together, so every
	 * registered plugin has a status.
	 */
	private final Map<String, GRIFPlugin> _allDetectedPlugin = new HashMap<>();
	private final Map<String, PluginStatus> _status = new HashMap<>();
	private final ObjectFactory _objectFactory = new ObjectFactory();
	/** the messages of the last loading (plugins refused, licences not found), shown by the manager */
	private GRIFMessages _loadMessages = new GRIFMessages();

	/**
	 * Loading the plugins.
	 */
	public void loadPlugins(GRIFMessages msgs) {
		// The given message list is kept so that getLoadMessages returns this load's refusals and
		// warnings.
		_loadMessages = msgs;
		PluginLoader loader = new PluginLoader();

		Appl appl = Appl.getAppl();

		try {
			readOptions();
			// The filter is called with a null message list, so refusals are silent here. The loop
			// below repeats the same checks with msgs, which records the warnings and the final
			// status.
			ClassLoader child = loader.loadPlugins((pc) -> {
				if (isPluginDisabledAtStart(pc.getPluginID()) && !pc.isMandatory(appl.getID())) {
					return false;
				}
				if (!pc.isCompatible(2024, appl.getID())) {
					return false;
				}
				if (!loadPluginToHasp(null, pc)) {
					return false;
				}
				return true;
			});
			// Plugin classes are resolved through the returned child class loader, so it becomes
			// the current thread's context class loader.
			Thread.currentThread().setContextClassLoader(child);
			Collection<GRIFPlugin> plugins = loader.getPlugins();

			for (GRIFPlugin plugin : plugins) {
				try {

					if (isPluginDisabledAtStart(plugin.getPluginID()) && !plugin.isMandatory(appl.getID())) {
						addPlugin(plugin, PluginStatus.DISABLED);
					} else if (!plugin.isCompatible(2024, appl.getID())) {
						Loggeur.log(Loggeur.INFO, "The " + plugin.getPluginID() + " plugin is not compatible with current version");
						addPlugin(plugin, PluginStatus.NOT_COMPATIBLE);
					} else if (!loadPluginToHasp(msgs, plugin)) {
						addPlugin(plugin, PluginStatus.ERROR);
					} else {
						// ISLOADING makes the plugin visible to findString while loadConfigAndInit
						// runs, but not to getPlugin or hasPlugin, which accept only LOADED.
						addPlugin(plugin, PluginStatus.ISLOADING); // just
																	// inform
																	// other
																	// plugins
																	// that this
																	// plugin is
																	// loading
						plugin.loadConfigAndInit();
						StringBuilder sb = new StringBuilder();
						sb.append("Plugin loaded ").append(plugin.getPluginID());
						sb.append("(").append(plugin.getPluginVersion()).append(")");
						Loggeur.log(Level.INFO, sb.toString());
						addPlugin(plugin, PluginStatus.LOADED);
					}
				} catch (Throwable e) {
					StringBuilder sb = new StringBuilder();
					sb.append("Plugin can not be loaded: ");
					sb.append(plugin.getPluginID());
					Loggeur.log(Level.WARNING, sb.toString());
					Loggeur.log(e);
					msgs.addWarning(sb.toString());
					addPlugin(plugin, PluginStatus.ERROR);
				}
			}
		} catch (Throwable e) {
			msgs.addException(e);
		}

	}

	/**
	 * Adds the jars of libDir on top of the parent loader and installs the result as the context
	 * class loader. A failure is only logged.
	 */
	public void loadJars(ClassLoader parentClassLoader, File libDir) {
		PluginLoader loader = new PluginLoader();
		try {
			ClassLoader child = loader.addToClassPath(parentClassLoader, libDir);
			Thread.currentThread().setContextClassLoader(child);
		} catch (Throwable e) {
			Loggeur.log(e);
		}
	}

	private void addPlugin(GRIFPlugin plugin, PluginStatus status) {
		_allDetectedPlugin.put(plugin.getPluginID(), plugin);
		_status.put(plugin.getPluginID(), status);
	}

	public GRIFMessages getLoadMessages() {
		return _loadMessages;
	}

	public Collection<GRIFPlugin> getPlugins() {
		return _allDetectedPlugin.values();
	}
	public Collection<GRIFPlugin> getLoadedPlugins() {
		return getPlugins(Set.of(PluginStatus.LOADED)); 
	}
	/**
	 * Keeps each plugin whose recorded status is in the given set; getLoadedPlugins is the case
	 * with just LOADED.
	 */
	public Collection<GRIFPlugin> getPlugins(Set<PluginStatus> status) {
		return _allDetectedPlugin.values().stream().filter(p -> status.contains(_status.get(p.getPluginID()))).collect(Collectors.toList());
	}

	/**
	 * Return the plugin from provided id.
	 * 
	 * @param pluginID
	 * @return corresponding {@link GRIFPlugin}
	 */
	public GRIFPlugin getPlugin(String pluginID) {
		// A plugin that was detected but is DISABLED, NOT_COMPATIBLE, ERROR or ISLOADING gives
		// null here, even though it is in _allDetectedPlugin.
		if (hasPlugin(pluginID)) {
			return _allDetectedPlugin.get(pluginID);
		}
		return null;
	}

	public PluginStatus getStatus(String pluginID) {
		return _status.get(pluginID);
	}

	/**
	 * Returns the previous status, or null when the ID had none.
	 */
	public PluginStatus setStatus(String pluginID, PluginStatus status) {
		 return _status.put(pluginID, status);
	}

	public boolean hasPlugin(String pluginID) {
		return _status.get(pluginID) == PluginStatus.LOADED;
	}




	public List<ActionPlugin> getSimpleActionPlugins() {
		return getLoadedPlugins().stream()
				.filter(p -> p instanceof ActionPlugin)
				.map(p -> (ActionPlugin) p)
				.collect(Collectors.toList());
	}


	public List<ContextualActionPlugin> getContextualActionPlugins() {
		return getLoadedPlugins().stream()
				.filter(p -> p instanceof ContextualActionPlugin)
				.map(p -> (ContextualActionPlugin) p)
				.collect(Collectors.toList());
	}


	public List<LogicalActionPlugin> getLogicalActionPlugins() {
		return getLoadedPlugins().stream()
				.filter(p -> p instanceof LogicalActionPlugin)
				.map(p -> (LogicalActionPlugin) p)
				.collect(Collectors.toList());
	}


	/**
	 * Narrows the loaded logical plugins to those whose manageLogical accepts this data type.
	 */
	public List<LogicalActionPlugin> getLogicalActionPlugins(int dataType) {
		return getLogicalActionPlugins().stream()
				.filter(pl -> pl.manageLogical(dataType))
				.collect(Collectors.toList());
	}

	public List<LogicalDefinePlugin> getLogicalDefinePlugins(int dataType) {
		return getLogicalActionPlugins(dataType).stream()
				.filter(pl -> pl instanceof LogicalDefinePlugin)
				.map(p -> (LogicalDefinePlugin) p)				
				.collect(Collectors.toList());
	}

	/**
	 * Each row of a plugin's getLogPropDefines contributes its first cell to a choice key, and the
	 * plugin is listed under that key. For example, rows starting with A and B put the plugin
	 * under both keys; two rows with the same key list it twice. A plugin returning null adds
	 * nothing.
	 */
	public Map<String, List<LogicalDefinePlugin>> getPluginDefines(int dataType) {
		List<LogicalDefinePlugin> plugins = getInstance().getLogicalDefinePlugins(dataType);
		Map<String, List<LogicalDefinePlugin>> pluginsByPropKeyPluginChoice = new HashMap<>();
		for (LogicalDefinePlugin plugin : plugins) {
			String[][] properties = plugin.getLogPropDefines(dataType);
			if (properties == null) {
				continue;
			}
			for (String[] group : properties) {
				String propKeyPluginChoice = LogicalDefinePlugin.getLogPropKeyPluginChoice(dataType, group[0]);
				List<LogicalDefinePlugin> plugs = pluginsByPropKeyPluginChoice.get(propKeyPluginChoice);
				if (plugs == null) {
					plugs = new ArrayList<>();
					pluginsByPropKeyPluginChoice.put(propKeyPluginChoice, plugs);
				}
				plugs.add(plugin);
			}
		}
		return pluginsByPropKeyPluginChoice;
	}

	/**
	 * Rebuilds the whole map on each call and returns null when no plugin defines the property.
	 */
	public List<LogicalDefinePlugin> getPluginDefines(int dataType, String propKeyDefined) {
		String propKeyPluginChoice = LogicalDefinePlugin.getLogPropKeyPluginChoice(dataType, propKeyDefined);
		Map<String, List<LogicalDefinePlugin>> pluginsByPropKeyPluginChoice = getPluginDefines(dataType);
		return pluginsByPropKeyPluginChoice.get(propKeyPluginChoice);
	}

	/**
	 * Null when the plugin is not LOADED or is not an ActionPlugin.
	 */
	public GrifPluginAction getAction(String pluginID, String actionID) {
		GRIFPlugin p = getPlugin(pluginID);
		if (!(p instanceof ActionPlugin)) {
			return null;
		}
		return ((ActionPlugin) p).getAction(actionID);

	}

	/**
	 * Pushes the new locale to the resources of each loaded plugin that has resources.
	 */
	public void updateLocale(Locale lgg) {
		for (GRIFPlugin plugin : getLoadedPlugins()) {
			if (plugin.getResources() != null) {
				plugin.getResources().updateLocale(lgg);
			}
		}
	}

	@Override
	public void refreshUI() {
		for (GRIFPlugin plugin : getLoadedPlugins()) {
			plugin.refreshUI();
		}
	}

	/**
	 * The asserts fire only when assertions are enabled; otherwise a null or empty key gives null.
	 * A key found nowhere is logged and returned in brackets, so a missing "FOO" shows as "[FOO]".
	 */
	public String getString(String key) {
		assert (key != null);
		assert (!key.isEmpty());
		if (key == null || key.isEmpty()) {
			return null;
		}
		String res = findString(key);
		if (res != null) {
			return res;
		}
		Loggeur.log(Loggeur.WARNING, "Resource not defined: " + key);
		return "[" + key + "]";
	}

	public String findString(String key) {
		assert (key != null);
		assert (!key.isEmpty());
		if (key == null || key.isEmpty()) {
			return null;
		}
		// The first plugin that defines the key wins, in HashMap order. ISLOADING is included so a
		// plugin can read its own strings during loadConfigAndInit.
		for (GRIFPlugin plugin : getPlugins(Set.of(PluginStatus.LOADED, PluginStatus.ISLOADING))) {
			ResPlugin resPugin = plugin.getResources();
			if (resPugin == null) {
				continue;
			}
			String res = resPugin.findStringRes(key);
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	/**
	 * Same contract as getString, but it reads the icon resources and logs a different warning.
	 */
	public String getStringIco(String key) {
		assert (key != null);
		assert (!key.isEmpty());
		if (key == null || key.isEmpty()) {
			return null;
		}
		String res = findStringIco(key);
		if (res != null) {
			return res;
		}
		Loggeur.log(Loggeur.WARNING, "Resource ico not defined: " + key);
		return "[" + key + "]";
	}

	public String findStringIco(String key) {
		assert (key != null);
		assert (!key.isEmpty());
		if (key == null || key.isEmpty()) {
			return null;
		}

		// Unlike findString, only LOADED plugins are searched.
		for (GRIFPlugin plugin : getLoadedPlugins()) {
			ResIconPlugin resPugin = plugin.getIconResources();
			if (resPugin == null) {
				continue;
			}
			String res = resPugin.getString(key);
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	/**
	 * The icon string is resolved as a resource through Appl's class loader. With assertions
	 * disabled, an unknown key or path is not stopped here and the result may be null.
	 */
	public URL getURLIcon(String key) {
		String str = getStringIco(key);
		assert str != null : "no " + key;
		URL res = Appl.class.getClassLoader().getResource(str);
		assert res != null : "no " + str;
		return res;
	}

	/**
	 * Exit plugins
	 */
	public void exit() {

		// Plugins exit before the options are saved. A failed save is only logged, so shutdown
		// goes on.
		for (GRIFPlugin plugin : getLoadedPlugins()) {
			plugin.exit();
		}
		try {
			writeOptions();
		} catch (Exception e) {
			Loggeur.log(e);
		}
	}

	public ObjectFactory getObjectFactory() {
		return _objectFactory;
	}

	/**
	 * Holds the "plugin.disable.<ID>" entries. The ini file is loaded into it at load time, and
	 * its current content is stored back to that file on exit.
	 */
	private Properties _properties = new Properties();

	private void readOptions() throws IOException {
		// getPluginsIniFile creates a missing directory or file first, so a first run loads an
		// empty file instead of failing.
		try (FileReader reader = new FileReader(getPluginsIniFile())) {
			_properties.load(reader);
		}

	}

	private void writeOptions() throws IOException {
		try (FileWriter fw = new FileWriter(getPluginsIniFile())) {
			// Writes an explicit "false" entry for each detected plugin that is not disabled. The
			// stored file therefore lists every detected plugin, and disabled ones keep their
			// flag.
			for (GRIFPlugin plugin : _allDetectedPlugin.values()) {
				if (!isPluginDisabledAtStart(plugin.getPluginID())) {
					setPluginDisabledAtStart(plugin.getPluginID(), false);
				}
			}
			_properties.store(fw, "");
		}
	}

	private File getPluginsIniFile() throws IOException {
		File pluginsDir = GrifDirectories.getModuleHomeForUser("Plugins");
		if (!pluginsDir.exists()) {
			pluginsDir.mkdir();
		}
		File iniFile = new File(pluginsDir, PLUGINS_INI_FILE_NAME);
		if (!iniFile.exists()) {
			iniFile.createNewFile();
		}
		return iniFile;
	}

	public boolean isPluginDisabledAtStart(String pluginID) {
		GRIFPlugin plugin = getPlugin(pluginID);

		// A mandatory plugin's flag is forced to false, so it can never stay disabled. This works
		// only once the plugin is LOADED, because getPlugin returns null before that: loadPlugins
		// therefore loads a mandatory plugin whatever its flag.
		if (plugin != null && plugin.isMandatory(Appl.getAppl().getID())) {
			_properties.put(PLUGINS_DISABLE_PREFIX + pluginID, "false");
		}


		// A missing entry defaults to "false", and parseBoolean treats any value other than a
		// case-insensitive "true" as false.
		String disabled = _properties.getProperty(PLUGINS_DISABLE_PREFIX + pluginID, "false");
		return Boolean.parseBoolean(disabled);
	}

	public void setPluginDisabledAtStart(String pluginID, boolean disableAtStart) {
		// The flag is stored as the text "true" or "false". It is read at the next loadPlugins and
		// persisted by exit through writeOptions.
		_properties.put(PLUGINS_DISABLE_PREFIX + pluginID, "" + disableAtStart);
	}

	public GrifPluginDefineAction getDefineAction(String pluginID, Logical log, String key) {
		GRIFPlugin plugin = getPlugin(pluginID);
		if (plugin instanceof LogicalDefinePlugin) {
			return ((LogicalDefinePlugin) plugin).getDefineAction(log, key);
		}
		return null;
	}

	public Command getDefineActionCmd(String pluginID, Logical log, String key) {
		GRIFPlugin plugin = getPlugin(pluginID);
		if (plugin instanceof LogicalDefinePlugin) {
			return ((LogicalDefinePlugin) plugin).getDefineActionCmd(log, key);
		}
		return null;
	}

	public Command getDefineActionCmd(String pluginID, Logical log, String key, Object nVal) {
		GRIFPlugin plugin = getPlugin(pluginID);
		if (plugin instanceof LogicalDefinePlugin) {
			return ((LogicalDefinePlugin) plugin).getDefineActionCmd(log, key, nVal);
		}
		return null;
	}

	/**
	 * Gathers one define action for the key from each LogicalDefinePlugin that manages the
	 * logical's data type.
	 */
	public ActionListener createDefineActions(Logical log, String key) {
		List<LogicalActionPlugin> plugins = getLogicalActionPlugins(log.getDataType());
		List<GrifPluginDefineAction> actions = new ArrayList<>();
		for (LogicalActionPlugin pl : plugins) {
			if (pl instanceof LogicalDefinePlugin) {
				GrifPluginDefineAction action = ((LogicalDefinePlugin) pl).getDefineAction(log, key);
				actions.add(action);
			}
		}
		// With no action, a click shows an error dialog. With one action, the click goes straight
		// to it. With several, a popup built once here is shown 3 pixels right of and below the
		// event source's origin. In each case the source must be a Component.
		if (actions.isEmpty()) {
			return new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					CvtOptionPane.showErrorDialog((Component) e.getSource(), "no plugin found");
				}
			};
		} else if (actions.size() == 1) {
			return new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					actions.get(0).actionPerformed(e);
				}
			};

		} else {
			JPopupMenu menu = new JPopupMenu();
			for (GrifPluginDefineAction action : actions) {
				menu.add(new JMenuItem(action));
			}
			return new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					menu.show((Component) e.getSource(), 3, 3);
				}
			};
		}
	}

	/**
	 * @param plugin
	 * @return true if plugin can be load at startup
	 */
	public static boolean loadPluginToHasp(GRIFMessages msgs, GRIFPlugin plugin) {
		// A hasp ID of -1, or a full licence, skips every licence check and accepts the plugin.
		int haspID = plugin.getHaspID();
		if ((haspID != -1) && !CvtHasp.getInstance().isVersionFullTotal()) {
			try {
				CvtHasp.getInstance().login(null, haspID);
			} catch (HaspException e) {
				// A null msgs, as passed by the loader filter, refuses the plugin without any
				// warning.
				if (msgs != null) {
					StringBuilder sb = new StringBuilder();
					sb.append("Plugin license not found for:");
					sb.append(plugin.getPluginID());
					sb.append(".\nHasp login refused for haspID: ");
					sb.append(haspID);
					sb.append(".\n");
					sb.append(TextWrapper.unHtml(e.getMessage()));
					msgs.addWarning(sb.toString());
				}
				return false;
			}

			// A TE plugin also needs a valid TE licence, even after a successful hasp login.
			if (TEPluginUtils.isTEPlugin(plugin) && !TEPluginUtils.isTEPluginValid()) {
				if (msgs != null) {
					msgs.addWarning(plugin.getPluginID() + " : TE-Plugin license expired.");
				}

				return false;
			}
		}

		return true;
	}

}
