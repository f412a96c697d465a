/*
 * Lists the selectable strategies that compute the time points of a failure mode, each constant
 * pairing resource keys for its label and tooltip with an FMTypeAlgoInterface implementation.
 * computeTimes(Logical) reads the mission time from the document options and asks the strategy
 * whether it accepts the law. It then stores the chosen constant and the computed points on the
 * logical under PROP_TIME_ALGO and PROP_TIME_POINTS. The four V0 constants delegate to
 * BoolComputeHelper.getBestTimes on a one-element list, while V1 uses FMTimeAlgoTPS.
 */
package Bool.Computation.Ihm.Times;

import Bool.Computation.BoolComputeHelper;
import Bool.Doc.FailureMode;
import Bool.Law.LawUtils;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.EnumWithDesc;
import Util.Logging.GRIFMessages;
import Util.Math.TimeUnit;
import Util.Swing.WithToolTip;

import com.total.albizia.api.AlbiExpression;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public enum FMTimeAlgo implements EnumWithDesc, WithToolTip

{
  // -------------------------------------------------------------------------
  // Properties
  // -------------------------------------------------------------------------
  V0(
      "TIMES_ALGO_V0",
      "TIMES_ALGO_V0_TIP",
      (log, missionTime) -> {
        // Each lambda casts the logical to FailureMode, so callers must pass one;
        // computeTimes(Logical) below filters out other types before reaching the strategy.
        List<FailureMode> fms = new ArrayList<>();
        fms.add((FailureMode) log);

        return BoolComputeHelper.getBestTimes(
            log.getDoc().getLogicalManager().getEvaluateHelper(),
            missionTime,
            false,
            fms);
      }),

  V0_WITH_STD_PTS(
      "TIMES_ALGO_V1",
      "TIMES_ALGO_V1_TIP",
      (log, missionTime) -> {
        List<FailureMode> fms = new ArrayList<>();
        fms.add((FailureMode) log);

        // Differs from V0 only by passing true as the third argument of getBestTimes.
        return BoolComputeHelper.getBestTimes(
            log.getDoc().getLogicalManager().getEvaluateHelper(),
            missionTime,
            true,
            fms);
      }),

  V0_WITH_SINGULAR_PTS(
      "TIMES_ALGO_V2",
      "TIMES_ALGO_V2_TIP",
      (log, missionTime) -> {
        List<FailureMode> fms = new ArrayList<>();
        fms.add((FailureMode) log);

        // Same points as V0; the set is then handed to the law's expression together with its
        // smallest and largest values, and that same set instance is returned.
        TreeSet<Double> times =
            BoolComputeHelper.getBestTimes(
                log.getDoc().getLogicalManager().getEvaluateHelper(),
                missionTime,
                false,
                fms);

        AlbiExpression expression =
            LawUtils.getAlbiExpression(
                log.getDoc(), ((FailureMode) log).getLaw(), new GRIFMessages());
        // first() and last() throw NoSuchElementException on an empty TreeSet, so this relies on
        // getBestTimes returning at least one time.
        expression.addSingularPoints(times, times.first(), times.last());

        return times;
      }),

  V0_ALL(
      "TIMES_ALGO_V3",
      "TIMES_ALGO_V3_TIP",
      (log, missionTime) -> {
        List<FailureMode> fms = new ArrayList<>();
        fms.add((FailureMode) log);

        // Combines the true flag of V0_WITH_STD_PTS with the singular-point step of
        // V0_WITH_SINGULAR_PTS.
        TreeSet<Double> times =
            BoolComputeHelper.getBestTimes(
                log.getDoc().getLogicalManager().getEvaluateHelper(),
                missionTime,
                true,
                fms);

        AlbiExpression expression =
            LawUtils.getAlbiExpression(
                log.getDoc(), ((FailureMode) log).getLaw(), new GRIFMessages());
        expression.addSingularPoints(times, times.first(), times.last());

        return times;
      }),

  /**
   * The lambdas above inherit the default isCompatible, which accepts every law; this strategy
   * instead restricts by law type and failure rate.
   */
  V1(
      "TIMES_ALGO_V4",
      "TIMES_ALGO_V4_TIP",
      new FMTimeAlgoTPS());

  // -------------------------------------------------------------------------
  // Constantes
  // -------------------------------------------------------------------------
  /**
   * Key for the algorithm that was calculated
   */
  public static final String PROP_TIME_ALGO = "$PROP_TIME_ALGO";

  /**
   * Key for the list of points used for the graphic display
   */
  public static final String PROP_TIME_POINTS = "$PROP_TIME_POINTS";

  // -------------------------------------------------------------------------
  // Attributs
  // -------------------------------------------------------------------------
  private final String _descKey;

  private final String _tipKey;

  /**
   * Strategy that does the actual computation; the enum only wraps it with the compatibility check
   * and the storage of results.
   */
  private final FMTypeAlgoInterface _algo;

  FMTimeAlgo(String descKey, String tipKey, FMTypeAlgoInterface algo)
  {
    this._descKey = descKey;
    this._tipKey = tipKey;
    this._algo = algo;
  }

  public FMTypeAlgoInterface getAlgo()
  {
    return _algo;
  }

  /**
   * @return a short name of the element
   */
  @Override
  public String getDesc()
  {
    return ResCvt.getString(this._descKey);
  }

  /**
   * @return the description, shown by the table of the times and its combo
   */
  @Override
  public String toString()
  {
    return getDesc();
  }

  @Override
  public String getToolTip()
  {
    return ResCvt.getString(this._tipKey);
  }

  /**
   * Returns available values
   * 
   * @return array of values
   */
  @Override
  public EnumWithDesc[] getValues()
  {
    return values();
  }

  /**
   * Points are stored only on success: for a non-FailureMode or a rejected law both properties are
   * left untouched, so readers fall back to their defaults.
   */
  public final void computeTimes(Logical log)
  {

    if (!(log instanceof FailureMode))
      return;

    double missionTime =
        getMissionTime(log.getDoc());

    if (!getAlgo().isCompatible(log, missionTime))
      return;

    TreeSet<Double> times =
        getAlgo().computeTimes(log, missionTime);
    
    // The points are copied into an ArrayList, the form ModelTableLawTimeDelegate reads back
    // through getLstProperty.
    log.setProperty(PROP_TIME_ALGO, this);
    log.setProperty(PROP_TIME_POINTS,
        new ArrayList<>(times));
  }

  /**
   * Reads the Times and TimesUnit options of the Aralia section and converts them with
   * TimeUnit.getMaximumTimeInHour; FMTimeAlgoTPS compares the result with multiples of
   * getHoursInAYear, so it is handled as a count of hours.
   */
  public static double getMissionTime(Document doc)
  {
    OptionsToolsInterface opt = doc.getDocOptions();
    String optTimes =
        (String) opt.getProperty("Aralia", "Times");
    TimeUnit unitTimes = TimeUnit
        .getUnit((String) opt.getProperty("Aralia", "TimesUnit"));

    return TimeUnit.getMaximumTimeInHour(optTimes, unitTimes, 0);
  }
}
