package results;

/**
 * Averages of the stored charges since sinceTimestamp: start and end level and amount in %,
 * charge rate in %/h.
 */
public final class ChargeStatistics {
    public final long sinceTimestamp;
    public final int cycleCount;
    public final int averageStartLevel;
    public final int averageEndLevel;
    public final int averageChargeAmount;
    public final float chargeRate;

    public ChargeStatistics(long sinceTimestamp, int cycleCount, int averageStartLevel, int averageEndLevel, int averageChargeAmount, float chargeRate) {
        this.sinceTimestamp = sinceTimestamp;
        this.cycleCount = cycleCount;
        this.averageStartLevel = averageStartLevel;
        this.averageEndLevel = averageEndLevel;
        this.averageChargeAmount = averageChargeAmount;
        this.chargeRate = chargeRate;
    }
}
