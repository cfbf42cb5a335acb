package stats;

/**
 * Statistics of one chart's readings; the chart pages receive it and show nothing of it.
 */
public final class StatsResult {
}
