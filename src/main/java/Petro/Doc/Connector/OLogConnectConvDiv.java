package Petro.Doc.Connector;

import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petro.Doc.OLogConnect;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Logging.GRIFMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The converging and diverging connectors: their branches are ordered.
 */
public class OLogConnectConvDiv {
    private OLogConnectConvDiv() {
    }

    /**
     * @param side 0 for the upstream branches, 1 for the downstream ones
     * @return false, the error added, when the order of the branches is not that of the blocs
     *         linked on that side: one missing, or one no more linked
     */
    public static boolean isCorrectOrder(GRIFMessages mess, OptionsToolsInterface opts, Logical log, int side, FormatLogicals order) {
        List<Logical> linked = new ArrayList<>();
        for (LogLink l : side == 0 ? ((OLogConnect) log).getInLinks() : ((OLogConnect) log).getOutLinks()) {
            linked.add(side == 0 ? l.getSrc() : l.getDest());
        }
        // No order given counts as empty. That is correct only when nothing is linked on that
        // side.
        List<Logical> ordered = order == null || order.getLogicals() == null ? new ArrayList<>() : order.getLogicals();
        // Same set and same size: each linked bloc once, with nothing extra. Links to A and B fail
        // with order A,A on the set and with A,B,B on the size. The sequence itself is not
        // compared.
        if (new HashSet<>(linked).equals(new HashSet<>(ordered)) && linked.size() == ordered.size()) {
            return true;
        }
        GRIFMessageLog.addLogicalError(mess, log, ResCvt.getString(side == 0 ? "VERIFY_ORDER_UPSTREAM" : "VERIFY_ORDER_DOWNSTREAM"));
        return false;
    }
}
