package Petro.Export.Blocs;

import Petro.Export.OComponentExportPetri12;

/**
 * The exporter of the generic blocs: their model file is taken as it is.
 */
public class OExpLogBlocGeneric implements OComponentExportPetri12 {
}
