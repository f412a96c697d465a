package Util.Bean;

import Cvt.Logical.FormatLogicals.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;

import java.util.List;

/**
 * Helpers of the lists held by the properties of the logicals.
 */
public class CvtList {
    /**
     * Gives the compiler the expressions of the list: the entries that are expressions, and those
     * of the entries that hold expressions.
     */
    public static void compilFormat(List<?> lst, FormatLogsCompiler lfc) {
        // An expression entry goes to the compiler itself, and a holder passes on its own
        // expressions. Entries that are neither are skipped.
        for (Object e : lst) {
            if (e instanceof FormatLogicals) {
                lfc.action((FormatLogicals) e);
            } else if (e instanceof CompilFormater) {
                ((CompilFormater) e).compilFormat(lfc);
            }
        }
    }
}
