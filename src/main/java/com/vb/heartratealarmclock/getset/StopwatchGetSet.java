package com.vb.heartratealarmclock.getset;

/**
 * One stopwatch lap: its label, e.g. "Lap 2", and the time shown when it was taken.
 */
public class StopwatchGetSet {
    private String lap;
    private String time;

    public StopwatchGetSet(String lap, String time) {
        this.lap = lap;
        this.time = time;
    }

    public String getLap() {
        return lap;
    }

    public String getTime() {
        return time;
    }
}
