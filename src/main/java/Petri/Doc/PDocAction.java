package Petri.Doc;

import Cvt.DocumentAction;

import Petri.Simul.CentralizedSimul;

import javax.swing.JMenuBar;

/**
 * The actions of a Petri net document: those of every document, and the Simulation menu with the
 * options PDoc.defineSimulBooleanOptions defines.
 */
public class PDocAction extends DocumentAction {
    public PDocAction(PDoc doc) {
        super(doc);
    }

    @Override
    protected void addMenus(JMenuBar bar) {
        // Each menu bar gets a new simulation menu, and the document adds its options before the
        // menu is placed.
        CentralizedSimul simul = new CentralizedSimul(_doc);
        ((PDoc) _doc).defineSimulBooleanOptions(simul);
        bar.add(simul.getMenu());
    }
}
