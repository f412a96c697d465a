package Petro.Export.Blocs;

import Petro.Export.OComponentExportPetri12;

/**
 * The exporter of the generic resources: their model file is taken as it is.
 */
public class OExpLogBlocRessourceGeneric implements OComponentExportPetri12 {
}
