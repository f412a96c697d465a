/*
 * Builds time points for test-type and exponential laws by combining the law's periodicity points
 * with a fixed abacus of offsets whose density grows with the failure rate. computeTimes(Logical,
 * double) reads lambda and calls getTestTimes for the period points. computeTimes(TreeSet, double,
 * double) then walks consecutive period points and fills each interval with getAbaqueTimes.
 * isCompatible is checked first by FMTimeAlgo, limiting the law kinds and rates the abacus covers.
 */
package Bool.Computation.Ihm.Times;

import Bool.Doc.FailureMode;
import Bool.Law.ArlLawManager;
import Bool.Law.ParameterMathTypeArl;

import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.Param;
import Cvt.Logical.Logical;

import Util.Math.TimeUnit;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Algorithm including the periodicity points
 */
public class FMTimeAlgoTPS implements FMTypeAlgoInterface
{
  @Override
  public boolean isCompatible(Logical log, double missionTime)
  {
    // The cast and getLaw run before any check, so the logical must be a FailureMode.
    Law law = ((FailureMode) log).getLaw();
    if ((law.getID() != ArlLawManager.TEST) && (law.getID() != ArlLawManager.EXP))
      return false;

    Document doc = log.getDoc();

    Param paramLambdaID =
        law.getParamWithID(ParameterMathTypeArl.LAMBDA);

    double lambda = paramLambdaID.getDoubleValue(
        doc.getLogicalManager().getEvaluateHelper());

    // Example: with lambda 1e-6 and a 40-year mission the first test below refuses; with lambda
    // 1e-9 any mission length passes, because getAbaqueTimes then adds points every 5 years up to
    // the end.
    double year = TimeUnit.getHoursInAYear();

    // Rates above 1e-8 are refused on missions longer than 30 years, because the abacus has no
    // points past 30 years for them; rates above 0.1 are refused below.
    if (lambda > 1e-8 && missionTime > 30 * year)
      return false;

    if (lambda > 0.1)
      return false;

    return true;
  }

  /**
   * Generates the periodicity points, from t0 up to the mission time, plus the
   * point 0
   */
  public TreeSet<Double> getTestTimes(Logical log, double missionTime)
  {
    TreeSet<Double> times = new TreeSet<>();

    Document doc = log.getDoc();

    Law law = ((FailureMode) log).getLaw();

    Param paramT0 = law.getParamWithID(ParameterMathTypeArl.T0);
    Param paramT1 = law.getParamWithID(ParameterMathTypeArl.PERIOD);

    // A missing T0 starts the periods at 0 and a missing PERIOD uses the mission time, so with
    // both absent the result is {0, missionTime}.
    double t0 = paramT0 == null ? 0 : paramT0.getDoubleValue(
        doc.getLogicalManager().getEvaluateHelper());

    double t1 = paramT1 == null ? missionTime :
        paramT1.getDoubleValue(
            doc.getLogicalManager().getEvaluateHelper());

    // Example: T0 = 100, PERIOD = 1000, mission 2500 gives {0, 100, 1100, 2100}; 0 is present even
    // when T0 is positive.
    times.add(0.);

    for (double t = t0; t <= missionTime; t += t1)
    {
      times.add(t);
      // a non-positive period would never reach the mission time
      if (!(t1 > 0))
        break;
    }
    return times;
  }

  public double getLambda(Logical log)
  {
    Law law = ((FailureMode) log).getLaw();

    Document doc = log.getDoc();

    Param paramLambdaID =
        law.getParamWithID(ParameterMathTypeArl.LAMBDA);

    return paramLambdaID.getDoubleValue(
        doc.getLogicalManager().getEvaluateHelper());
  }

  /**
   * Returns t1 plus each abacus offset that lands in [t1, t2), in hours (day 24, week 168, mouth
   * 730). Lambda above 1e-4, 1e-3 and 1e-2 each add a finer set of short offsets, cumulatively,
   * while lambda at or below 1e-8 extends the grid past 30 years.
   */
  public TreeSet<Double> getAbaqueTimes(double lambda, double t1, double t2)
  {
    double day = 24;
    double week = 168;
    double mouth = 730;
    double year = TimeUnit.getHoursInAYear();

    TreeSet<Double> times = new TreeSet<>();
    times.add(t1);

    // Calendar
    addIf(times, t1, t2, t1 + 3 * week); // 3 week
    addIf(times, t1, t2, t1 + 2 * mouth); // 2 mouth
    addIf(times, t1, t2, t1 + 4 * mouth); // 4 mouth
    addIf(times, t1, t2, t1 + 6 * mouth); // 6 mouth
    addIf(times, t1, t2, t1 + 9 * mouth); // 9 mouth
    addIf(times, t1, t2, t1 + 1 * year); // 1 years
    addIf(times, t1, t2, t1 + 1.5 * year); // 1.5 years
    addIf(times, t1, t2, t1 + 2 * year); // 2 years
    addIf(times, t1, t2, t1 + 3 * year); // 3 years
    addIf(times, t1, t2, t1 + 4 * year); // 4 yeas
    addIf(times, t1, t2, t1 + 6 * year); // 6 years
    addIf(times, t1, t2, t1 + 8 * year); // 8 years
    addIf(times, t1, t2, t1 + 10 * year); // 10 years
    addIf(times, t1, t2, t1 + 15 * year); // 15 years
    addIf(times, t1, t2, t1 + 20 * year); // 20 years
    addIf(times, t1, t2, t1 + 25 * year); // 25 years
    addIf(times, t1, t2, t1 + 30 * year); // 30 years

    if (lambda <= 1e-8)
    {
      // after 30 years, add a point every 5 years up to t2
      for (double t = t1 + 30 * year; t < t2; t += 5 * year)
      {
        times.add(t);
      }
      // t2 is added here without the addIf bound, so for these low rates the interval end itself
      // becomes a point.
      times.add(t2);
    }

    if (1e-4 < lambda)
    {
      addIf(times, t1, t2, t1 + 2.5 * day);
      addIf(times, t1, t2, t1 + 1 * week);
      addIf(times, t1, t2, t1 + 2 * week);
      addIf(times, t1, t2, t1 + 1 * mouth);
      addIf(times, t1, t2, t1 + 1.5 * mouth);
      addIf(times, t1, t2, t1 + 3 * mouth);
    }

    if (1e-3 < lambda)
    {
      addIf(times, t1, t2, t1 + 6);
      addIf(times, t1, t2, t1 + 18);
      addIf(times, t1, t2, t1 + 1.5 * day);
      addIf(times, t1, t2, t1 + 4 * day);
      addIf(times, t1, t2, t1 + 5.5 * day);
      addIf(times, t1, t2, t1 + 10 * day);
    }

    if (1e-2 < lambda)
    {
      addIf(times, t1, t2, t1 + 0.5);
      addIf(times, t1, t2, t1 + 1.5);
      addIf(times, t1, t2, t1 + 3);
      addIf(times, t1, t2, t1 + 4.5);
      addIf(times, t1, t2, t1 + 9);
      addIf(times, t1, t2, t1 + 12);
      addIf(times, t1, t2, t1 + 24);
    }

    return times;
  }

  @Override
  public TreeSet<Double> computeTimes(Logical log, double missionTime)
  {
    Law law = ((FailureMode) log).getLaw();

    Document doc = log.getDoc();

    Param paramLambdaID =
        law.getParamWithID(ParameterMathTypeArl.LAMBDA);

    double lambda = paramLambdaID.getDoubleValue(
        doc.getLogicalManager().getEvaluateHelper());

    // Get the period points
    TreeSet<Double> testTimes =
        getTestTimes(log, missionTime);

    // Build the times for graphic representation
    return this.computeTimes(testTimes, lambda, missionTime);

  }

  public TreeSet<Double> computeTimes(
      TreeSet<Double> testTimes,
      double lambda,
      double missionTime)
  {
    TreeSet<Double> times = new TreeSet<>();

    // The guard is needed because t1It.next() below throws on an empty set; empty input gives an
    // empty result, without 0 or the mission time.
    if (testTimes.isEmpty())
      return times;

    // Two iterators over the same set pair each period point with the next one, and the last point
    // with the mission time. Example: {0, 100, 1100} with mission 2500 gives intervals [0,100),
    // [100,1100) and [1100,2500).
    Iterator<Double> t0It = testTimes.iterator();
    Iterator<Double> t1It = testTimes.iterator();
    t1It.next();// t1It stays one point ahead of t0It
    double t0, t1;

    times.add(0.);
    while (t0It.hasNext())
    {
      t0 = t0It.next();

      t1 = t1It.hasNext() ? t1It.next() : missionTime;

      // a point just before each period point
      if (t0 > 0)
        times.add(Math.nextAfter(t0, t0 - 1e-4));

      times.add(t0);
      // getAbaqueTimes re-adds t0 and adds offsets strictly below t1, which the next iteration
      // adds as its own start.
      times.addAll(getAbaqueTimes(lambda, t0, t1));
    }
    times.add(missionTime);

    return times;
  }

  private void addIf(
      TreeSet<Double> times,
      double t0, double t1,
      double condition)
  {
    // Half-open test [t0, t1): a candidate equal to the end is left to the next interval.
    if (t0 <= condition && condition < t1)
      times.add(condition);
  }
}
