package Flex.Export;

import Petro.Export.OComponentExportPetri12;

/**
 * The exporter of the generic connectors: their model file is taken as it is.
 */
public class UExpLogConnectGeneric implements OComponentExportPetri12 {
}
