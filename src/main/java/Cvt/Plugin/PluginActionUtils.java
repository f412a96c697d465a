/*
 * Builds Swing menus, popups, toolbar entries and action-map entries from the actions of plugins
 * that PluginManager reports as LOADED at call time. Each public method asks the PluginManager
 * singleton for one kind of plugin: simple action, contextual or logical. It collects those
 * plugins' actions and hands them to an action map, a popup, a menu or a plain component. Both
 * popup builders fill a plugin-to-actions map and pass it to fillPopupMenu, which makes one
 * submenu per plugin. The two plugin-menu builders also return the actions they added.
 */
package Cvt.Plugin;

import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Appl;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.Plugin.Box.PluginManagerPanel;
import Cvt.Plugin.Plugins.ActionPlugin;
import Cvt.Plugin.Plugins.ContextualActionPlugin;
import Cvt.Plugin.Plugins.GRIFPlugin;
import Cvt.Plugin.Plugins.LogicalActionPlugin;
import Cvt.TableLog.PanelEditLog;

import Util.Exception.GrifUIException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public abstract class PluginActionUtils {
	/**
	 * Registers each action of each loaded ActionPlugin under the action's own key; a plugin whose
	 * getActions() returns null adds nothing.
	 */
	public static void createActions(GrifActionMap actionMap) {
		List<ActionPlugin> plugins = PluginManager.getInstance().getSimpleActionPlugins();
		for (int i = 0; i < plugins.size(); i++) {
			ActionPlugin plugin = plugins.get(i);
			Collection<GrifPluginAction> actions = plugin.getActions();
			if (actions != null) {
				for (GrifPluginAction action : actions) {
					actionMap.addAction(action.getActionKey(), action);
				}
			}
		}
	}

	/**
	 * The selection type is passed unchanged to every contextual plugin, which picks the actions
	 * that fit it. A null or empty list only leaves that plugin out of the popup.
	 */
	public static void createActionsContextual(JPopupMenu popup, Integer selectionType) {
		Map<GRIFPlugin, List<? extends GrifPluginAction>> map = new HashMap<>();
		List<ContextualActionPlugin> plugins = PluginManager.getInstance().getContextualActionPlugins();
		for (int i = 0; i < plugins.size(); i++) {
			ContextualActionPlugin plugin = plugins.get(i);
			List<GrifPluginAction> actions = plugin.getContextualAction(selectionType);
			map.put(plugin, actions);
		}
		fillPopupMenu(popup, map);
	}

	/**
	 * Same flow as createActionsContextual, but each logical plugin supplies its actions from
	 * getTableToolBarActions for the given panel.
	 */
	public static void createActionsPanelEditLog(JPopupMenu popup, PanelEditLog panel) {
		Map<GRIFPlugin, List<? extends GrifPluginAction>> map = new HashMap<>();
		List<LogicalActionPlugin> plugins = PluginManager.getInstance().getLogicalActionPlugins();
		for (int i = 0; i < plugins.size(); i++) {
			LogicalActionPlugin plugin = plugins.get(i);
			List<GrifPluginAction> actions = plugin.getTableToolBarActions(panel);
			map.put(plugin, actions);
		}
		fillPopupMenu(popup, map);
	}

	/**
	 * Submenus follow the HashMap's iteration order, not the plugin list order. For example,
	 * plugin A with two actions and plugin B with an empty list add a single submenu titled A,
	 * holding two items.
	 */
	private static void fillPopupMenu(JPopupMenu popup, Map<GRIFPlugin, List<? extends GrifPluginAction>> actions) {
		for (Map.Entry<GRIFPlugin, List<? extends GrifPluginAction>> entry : actions.entrySet()) {
			GRIFPlugin plugin = entry.getKey();
			List<? extends GrifPluginAction> plugActions = entry.getValue();
			if (plugActions != null && !plugActions.isEmpty()) {
				JMenu submenu = new JMenu(plugin.getPluginName());
				submenu.setIcon(plugin.getIcon());
				for (int j = 0; j < plugActions.size(); j++) {
					submenu.add(plugActions.get(j));
				}
				popup.add(submenu);
			}
		}
	}

	/**
	 * The plugin manager entry is always added first, even when no plugin is loaded. As in
	 * createActions, a null getActions() result means no action.
	 */
	public static List<GrifAbstractAction> createActionsPluginsMenu(JMenu menu) throws GrifUIException {
		List<GrifAbstractAction> actions = new ArrayList<>();
		List<ActionPlugin> plugins = PluginManager.getInstance().getSimpleActionPlugins();
		{			
			GrifAbstractAction action = getPluginManagementAction();
			menu.add(action);
			actions.add(action);
		}
		for (ActionPlugin actionPlugin : plugins) {
			JMenu menuForPlugin = new JMenu(actionPlugin.getPluginName());
			menuForPlugin.setIcon(actionPlugin.getIcon());

			// A null getActions() result becomes an empty list here, so the loop needs no separate
			// null check.
			for (GrifPluginAction grifPluginAction : Objects.requireNonNullElse(actionPlugin.getActions(), List.<GrifPluginAction>of())) {
				if (grifPluginAction.isVisibleOnCommonPluginMenu()) {
					grifPluginAction.addTo(menuForPlugin);
					actions.add(grifPluginAction);
				}
			}
			// When a plugin has no action visible on the common menu, its submenu is dropped so no
			// empty entry appears. None of its actions are returned either.
			if (menuForPlugin.getItemCount() > 0) {
				menu.add(menuForPlugin);
			}
		}
		return actions;
	}

	/**
	 * Opens the plugin manager panel in a modal dialog over the main frame. The restart check runs
	 * only when DoModal returns true.
	 */
	private static GrifAbstractAction getPluginManagementAction() {
		return new GrifAbstractAction("MENU_PLUGINS_MANAGER") {

			@Override
			public void actionPerformed(ActionEvent e) {
				DefaultBoxDialogEx box = new DefaultBoxDialogEx(Appl.getAppl().getFrame(), new PluginManagerPanel());
				if (box.DoModal()) {
					Collection<GRIFPlugin> plugins = PluginManager.getInstance().getPlugins();
					for (GRIFPlugin grifPlugin : plugins) {
						// One restart covers every plugin in NEED_RESTART.
						if (PluginManager.getInstance().getStatus(grifPlugin.getPluginID()) == PluginStatus.NEED_RESTART) {
							Appl.restart(Appl.getAppl(), true);
							break;
						}
					}
				}
			}
		};
	}

	/**
	 * Uses the same visibility filter as the JMenu variant, but adds each action directly to the
	 * component. It makes no per-plugin submenu and adds no plugin manager entry.
	 */
	public static List<GrifAbstractAction> createActionsPluginsMenu(JComponent bar) throws GrifUIException {
		List<GrifAbstractAction> actions = new ArrayList<>();
		List<ActionPlugin> plugins = PluginManager.getInstance().getSimpleActionPlugins();

		for (ActionPlugin actionPlugin : plugins) {
			for (GrifPluginAction grifPluginAction : Objects.requireNonNullElse(actionPlugin.getActions(), List.<GrifPluginAction>of())) {
				if (grifPluginAction.isVisibleOnCommonPluginMenu()) {
					grifPluginAction.addTo(bar);
					actions.add(grifPluginAction);
				}
			}
		}
		return actions;
	}

}
