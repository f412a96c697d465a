package Petri.Simul;

import Cvt.Appl;
import Cvt.Document;

import Petri.Res.ResPetri;

import Simul.SimulEngine;

import Util.File.TemporaryFileCreator;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The Simulation menu of a document: its options (check boxes), and the run, which saves the net
 * and hands it to the simulation engine with the options.
 */
public class CentralizedSimul {
    private final Document _doc;
    private final JMenu _menu;
    /**
     * Insertion order is kept, so getOptions lists the options in the order they were added.
     */
    private final Map<String, JCheckBoxMenuItem> _options = new LinkedHashMap<>();

    public CentralizedSimul(Document doc) {
        _doc = doc;
        _menu = new JMenu(ResPetri.getString("MENU_SIMUL"));
        _menu.setName("MENU_SIMUL");
    }

    public JMenu getMenu() {
        return _menu;
    }

    /**
     * Adds an entry: "Run" runs the simulation, the others are options of the run.
     */
    public JMenuItem createOptionAction(String key) {
        JMenuItem item;
        // "Run" is the only key that acts instead of being an option, and it never enters the
        // options map.
        if ("Run".equals(key)) {
            item = new JMenuItem(new AbstractAction(ResPetri.getString("SIMUL_" + key)) {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    run();
                }
            });
        } else {
            JCheckBoxMenuItem box = new JCheckBoxMenuItem(ResPetri.getString("SIMUL_" + key));
            // Adding the same key twice replaces its box in the map, but both boxes stay in the
            // menu.
            _options.put(key, box);
            item = box;
        }
        item.setName(key);
        _menu.add(item);
        return item;
    }

    /** Adds a submenu of options. */
    public JMenu createOptionMenu(String key) {
        JMenu menu = new JMenu(ResPetri.getString("SIMUL_" + key));
        menu.setName(key);
        // The submenu's only option is stored under the submenu key, and its label uses the key
        // with "_ON".
        JCheckBoxMenuItem box = new JCheckBoxMenuItem(ResPetri.getString("SIMUL_" + key + "_ON"));
        _options.put(key, box);
        menu.add(box);
        _menu.add(menu);
        return menu;
    }

    public void createOptionSeparator() {
        _menu.addSeparator();
    }

    /**
     * @return the options and whether each is chosen
     */
    public Map<String, Boolean> getOptions() {
        Map<String, Boolean> ret = new LinkedHashMap<>();
        // This is a new map holding the selection at call time, and later clicks do not change it.
        _options.forEach((k, b) -> ret.put(k, b.isSelected()));
        return ret;
    }

    /** Saves the net in a temporary file and runs the engine on it. */
    public void run() {
        try {
            // The document's own extension is used, so the saved file has that extension.
            File net = TemporaryFileCreator.createTempFile("simul", "." + _doc.getExtNameDoc());
            _doc.doSave(net, true, false);
            SimulEngine.run(net, getOptions());
        } catch (IOException e) {
            Loggeur.log(e);
            CvtOptionPane.showErrorDialog(Appl.getAppl() == null ? null : Appl.getAppl().getFrame(), e.getMessage());
        }
    }
}
