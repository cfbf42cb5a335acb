package battery;

/**
 * One BATTERY_CHANGED reading: level in percent, temperature in tenths of a degree Celsius,
 * voltage in millivolts, plug type and health as BatteryManager reports them.
 */
public final class BatteryEvent {
    public final int level;
    public final int temperature;
    public final int voltage;
    public final int plug;
    public final int health;
    public final int plugType;

    public BatteryEvent(int level, int temperature, int voltage, int plug, int health) {
        this.level = level;
        this.temperature = temperature;
        this.voltage = voltage;
        this.plug = plug;
        this.health = health;
        this.plugType = plug;
    }
}
