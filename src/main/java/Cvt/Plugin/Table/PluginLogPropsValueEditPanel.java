package Cvt.Plugin.Table;

import Cvt.Box.BoxDialogEXPanel;

/**
 * The panel where a plugin edits the values it gives to the properties of logicals.
 */
public abstract class PluginLogPropsValueEditPanel extends BoxDialogEXPanel {
}
