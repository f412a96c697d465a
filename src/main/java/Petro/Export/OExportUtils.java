package Petro.Export;

import Cvt.Logical.Logical;

/**
 * Names of the variables of the components in the Petri12 model.
 */
public class OExportUtils {
    private OExportUtils() {
    }

    /**
     * @return the name of the variable of the component: its name, '_', the suffix (e.g. Pump_Ak)
     */
    public static String getVarNameFromRdp(Logical log, String suffix) {
        // For example, Name "Pump" and suffix "Ak" give "Pump_Ak".
        return log.getProperty("Name") + "_" + suffix;
    }
}
