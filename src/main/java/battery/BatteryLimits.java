/*
 * An immutable record of long-term extremes: level, temperature and voltage each have a minimum, a
 * maximum and a timestamp for each.
 */
package battery;

/**
 * The long-term minimum and maximum of level, temperature and voltage, each with the time it was
 * recorded.
 */
public final class BatteryLimits {
    public final int levelMin;
    public final int levelMax;
    public final long levelMinTime;
    public final long levelMaxTime;
    public final int tempMin;
    public final int tempMax;
    public final long tempMinTime;
    public final long tempMaxTime;
    public final int voltMin;
    public final int voltMax;
    public final long voltMinTime;
    public final long voltMaxTime;

    /**
     * The parameters come four per quantity, in the order min, max, min time, max time. An int
     * passed into a long time slot widens without error, but a long in an int slot does not
     * compile.
     */
    public BatteryLimits(int levelMin, int levelMax, long levelMinTime, long levelMaxTime,
                         int tempMin, int tempMax, long tempMinTime, long tempMaxTime,
                         int voltMin, int voltMax, long voltMinTime, long voltMaxTime) {
        // Every field is final and set only here, so a changed extreme needs a new instance.
        this.levelMin = levelMin;
        this.levelMax = levelMax;
        this.levelMinTime = levelMinTime;
        this.levelMaxTime = levelMaxTime;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.tempMinTime = tempMinTime;
        this.tempMaxTime = tempMaxTime;
        this.voltMin = voltMin;
        this.voltMax = voltMax;
        this.voltMinTime = voltMinTime;
        this.voltMaxTime = voltMaxTime;
    }
}
