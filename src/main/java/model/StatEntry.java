package model;

/**
 * Battery errors of one health type (BatteryManager.BATTERY_HEALTH_*): how many are stored and the
 * time of the latest.
 */
public final class StatEntry {
    public final int type;
    public final long latestTime;
    public final int count;

    public StatEntry(int type, long latestTime, int count) {
        this.type = type;
        this.latestTime = latestTime;
        this.count = count;
    }
}
