package Util.Time;

import Util.Logging.Loggeur;

/**
 * A stopwatch: the time between start and stop, written to the log.
 */
public class DurationCounter {
    private long _start;
    private long _stop;

    public void start() {
        _start = System.nanoTime();
    }

    public void stop() {
        _stop = System.nanoTime();
    }

    public void displayDuration() {
        // nanoTime difference divided by 1,000,000 and truncated: 2,500,000 ns shows as 2 ms.
        Loggeur.log(Loggeur.INFO, "Duration: " + (_stop - _start) / 1_000_000 + " ms");
    }
}
