/*
 * Strategy contract for time-point computation; only computeTimes is abstract, so lambdas can
 * implement it and accept every law by default.
 */
package Bool.Computation.Ihm.Times;

import Cvt.Logical.Logical;

import java.util.TreeSet;

public interface FMTypeAlgoInterface
{
  // uses the mission time of the document
  default boolean isCompatible(Logical log)
  {
    return isCompatible(log, FMTimeAlgo.getMissionTime(
        log.getDoc()));
  }

  default boolean isCompatible(Logical log, double missionTime)
  {
    return true;
  }

  public TreeSet<Double> computeTimes(Logical log, double missionTime);
}
