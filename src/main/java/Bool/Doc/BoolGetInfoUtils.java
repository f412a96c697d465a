package Bool.Doc;

import Cvt.Graphic.GetInfoUtils;
import Cvt.Graphic.GetInfoUtils.GetInfoParams;
import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import java.util.List;

/**
 * The information of the nodes of the Boolean programs: that of the logical the node carries as
 * its delegate ("Delegate"), with the Boolean reference of that logical ("Boolref") and its
 * behaviour.
 */
public abstract class BoolGetInfoUtils {
    private BoolGetInfoUtils() {
    }

    /**
     * Sets the logical whose information the node shows (its delegate, else itself) and its
     * reference.
     */
    public static void setLogAndRef(Logical log, GetInfoParams params) {
        // A node with no "Delegate" shows its own information.
        Logical delegate = first(log.getFLProperty("Delegate"));
        params.logical = delegate != null ? delegate : log;
        // params.ref stays null when the logical has no "Boolref".
        params.ref = first(params.logical.getFLProperty("Boolref"));
    }

    private static Logical first(FormatLogicals fl) {
        // A null FormatLogicals and an empty list both give null. Only the first logical counts.
        List<Logical> logs = fl == null ? null : fl.getLogicals();
        return logs == null || logs.isEmpty() ? null : logs.get(0);
    }

    /**
     * @return the name, number and description of the logical, then its reference and its
     *         behaviour when it is forced (displayLawAndCCF), one a line
     */
    public static String getInfo(GetInfoParams params) {
        StringBuilder sb = new StringBuilder();
        GetInfoUtils.appendName(sb, params);
        GetInfoUtils.appendID(sb, params);
        GetInfoUtils.appendDesc(sb, params);
        // The reference line is written only when a reference was found.
        if (params.ref != null) {
            sb.append("-> ").append(params.ref.getProperty("Name")).append("\n");
        }
        Object behavior = params.logical.getProperty("Behavior");
        // The behaviour is shown only when asked for and when it really forces the logical; null
        // and DEFAULT are left out.
        if (params.displayLawAndCCF && behavior != null && behavior != ComputeBehavior.DEFAULT) {
            sb.append(behavior).append("\n");
        }
        return sb.toString();
    }
}
