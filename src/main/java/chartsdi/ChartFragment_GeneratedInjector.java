package chartsdi;

/**
 * Marks the fragment component that injects ChartFragment.
 */
public interface ChartFragment_GeneratedInjector {
}
