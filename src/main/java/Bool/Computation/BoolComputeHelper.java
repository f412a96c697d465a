package Bool.Computation;

import Bool.Doc.FailureMode;
import Bool.Doc.LogConsequence;
import Bool.Doc.LogMatrixModel;

import Computation.EngineComputeHelper;

import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.Logical;

import Util.Math.TimeUnit;

import java.util.List;
import java.util.TreeSet;

/**
 * The context of a computation of the Boolean engine: the engine names the consequences (44) and
 * the risk matrices (57) by their names.
 */
public class BoolComputeHelper extends EngineComputeHelper {
    /**
     * Order matters: a consequence is found before a risk matrix of the same name.
     */
    private static final int[] NAMED_TYPES = { LogConsequence.TYPE, LogMatrixModel.TYPE };

    public BoolComputeHelper(Document doc) {
        super(doc);
    }

    /**
     * @param withStdPts true to add the standard instants (an hour, a day, a week, a month, each
     *        year) below the mission time
     * @return the times to compute the failure modes at: eleven from 0 to the mission time
     */
    public static TreeSet<Double> getBestTimes(EvaluateHelper helper, double missionTime, boolean withStdPts, List<FailureMode> fms) {
        TreeSet<Double> times = new TreeSet<>();
        // Tenths of the mission time, for example 0, 876, ..., 8760 for 8760 h. A mission time of
        // 0 gives only 0.
        for (int i = 0; i <= 10; i++) {
            times.add(missionTime * i / 10);
        }
        if (withStdPts) {
            // An hour, a day, a week and a month in hours. Only those below the mission time are
            // added; the TreeSet merges repeats.
            for (double t : new double[] { 1, 24, 168, 730 }) {
                if (t < missionTime) {
                    times.add(t);
                }
            }
            // Whole years below the mission time: a mission of 2.5 years adds years 1 and 2.
            for (double t = TimeUnit.getHoursInAYear(); t < missionTime; t += TimeUnit.getHoursInAYear()) {
                times.add(t);
            }
        }
        return times;
    }

    @Override
    public Logical findLogical(String engineId) {
        // Null when no consequence or matrix has this name; other types are never searched.
        for (int type : NAMED_TYPES) {
            Logical log = _doc.getLogicalManager().findByName(type, engineId);
            if (log != null) {
                return log;
            }
        }
        return null;
    }
}
