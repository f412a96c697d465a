/*
 * Column shown as a button in each row. Each cell value is an action titled with the property's
 * text, or "..." when that is null or empty. Clicking it runs the plugins' define actions for that
 * row's logical and key. Editing through the button gives no table command, so setValueAt changes
 * nothing itself.
 */
package Cvt.TableLog.Delegates;

import Cvt.Action.GrifAbstractAction;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Plugin.PluginManager;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Swing.Table.Editor.ButtonEditor;
import Util.Swing.Table.Renderer.ButtonRenderer;

import java.awt.event.ActionEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The column of a property that plugins define (LogicalDefinePlugin): a button showing its value,
 * which runs the define action of the plugins.
 */
public class ModelTableLogPropPluginDefine extends ModelTableLogProp {
    public ModelTableLogPropPluginDefine(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return GrifAbstractAction.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // The logical is read when the value is built and captured by the action, so a click acts
        // on the logical that row held at that time.
        Logical log = getLogical(row);
        Object value = super.getValueAt(row, col);
        return new GrifAbstractAction(_key, value == null || value.toString().isEmpty() ? "..." : value.toString(), null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                PluginManager.getInstance().createDefineActions(log, _key).actionPerformed(e);
            }
        };
    }

    /** The value is given by the plugin's command alone. */
    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) {
        return null;
    }

    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        return new ButtonEditor();
    }

    @Override
    public TableCellRenderer getColumnCellRenderer(int col) {
        return new ButtonRenderer();
    }
}
