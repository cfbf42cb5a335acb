package model;

/**
 * One kind of battery error (BatteryManager health 3 to 7): how often it was logged and when
 * it was logged last.
 */
public final class StatEntry {
    public final int type;
    public final int count;
    public final long value;

    public StatEntry(int type, int count, long value) {
        this.type = type;
        this.count = count;
        this.value = value;
    }
}
