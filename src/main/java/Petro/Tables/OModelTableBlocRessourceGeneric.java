package Petro.Tables;

import Cvt.Appl;

/**
 * The table of the generic resources: number, name, description and model file.
 */
public class OModelTableBlocRessourceGeneric extends OModelTableBlocGeneric {
    public OModelTableBlocRessourceGeneric(Appl appl) {
        // The same columns as the generic blocs, over the logicals of this data type.
        super(appl, 92);
    }
}
