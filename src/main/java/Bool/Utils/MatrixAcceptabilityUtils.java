package Bool.Utils;

import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The acceptability levels of the cells of a risk matrix, row by row, kept as one compiled
 * expression naming each level ($i$), the cells separated by tabs.
 */
public abstract class MatrixAcceptabilityUtils {
    private MatrixAcceptabilityUtils() {
    }

    /**
     * @param cells the level of each cell, row by row
     */
    public static FormatLogicals createFormatLogical(List<Logical> cells) {
        List<Logical> levels = new ArrayList<>();
        String code = cells.stream().map(log -> {
            // Levels are numbered from 1 in order of first appearance. Cells A, B, A give "$1$",
            // "$2$", "$1$" with levels [A, B].
            if (!levels.contains(log)) {
                levels.add(log);
            }
            return "$" + (levels.indexOf(log) + 1) + "$";
        }).collect(Collectors.joining(FormatLogsCollectionCompiler.LOG_SEPARATOR));
        FormatLogicals fl = new FormatLogicals("");
        // $i$ refers to the i-th level of this list, in the order the levels were first met.
        fl.compile(code, levels);
        return fl;
    }
}
