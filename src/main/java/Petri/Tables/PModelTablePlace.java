package Petri.Tables;

import Cvt.Appl;

import Petri12.Macro.UI.ModelTableLogFromDefine;

/**
 * The table model of the places of a Petri net: the columns of their definition (manager 6, type
 * 3).
 */
public class PModelTablePlace extends ModelTableLogFromDefine {
    public PModelTablePlace(Appl appl) {
        // Manager type 6 and data type 3 are the same pair PLogPlace is built with.
        super(appl, 6, 3);
    }
}
