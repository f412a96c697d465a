/*
 * Builds the plugins panel when doCreate runs: a read-only table with one row per plugin the
 * PluginManager singleton detected (name, version, and status looked up by plugin ID), and below
 * it a non-editable text area of the load messages when there are any. The constructor only sets
 * the BorderLayout. copyToCtrl and copyFromCtrl do nothing because the panel edits no values.
 */
package Cvt.Plugin.Box;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Plugin.PluginManager;
import Cvt.Plugin.Plugins.GRIFPlugin;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * The plugins the program found, with their version and status (PluginManager), and the messages
 * of their loading (licences not found...).
 */
public class PluginManagerPanel extends BoxDialogEXPanel {
    private static final long serialVersionUID = 1L;

    public PluginManagerPanel() {
        setLayout(new BorderLayout());
    }

    @Override
    public void doCreate() {
        DefaultTableModel model = new DefaultTableModel(new Object[] { ResCvt.getString("GLOBAL_NAME"), ResCvt.getString("PLUGIN_VERSION"), ResCvt.getString("PLUGIN_STATUS") }, 0) {
            private static final long serialVersionUID = 1L;

            // Returning false keeps every cell read-only, so the names, versions and statuses
            // cannot be typed over.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (GRIFPlugin p : PluginManager.getInstance().getPlugins()) {
            model.addRow(new Object[] { p.getPluginName(), p.getPluginVersion(), PluginManager.getInstance().getStatus(p.getPluginID()) });
        }
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        // The south area is added only when there are load messages; with none, the table fills
        // the panel. trim drops blank lines at both ends, and 4 rows by 40 columns sets the area's
        // preferred size.
        if (!PluginManager.getInstance().getLoadMessages().isEmpty()) {
            JTextArea msgs = new JTextArea(PluginManager.getInstance().getLoadMessages().getMessages().trim(), 4, 40);
            msgs.setEditable(false);
            add(new JScrollPane(msgs), BorderLayout.SOUTH);
        }
    }

    @Override
    public void copyToCtrl() {
    }

    @Override
    public void copyFromCtrl() {
    }
}
