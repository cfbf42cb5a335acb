package healthdi;

/**
 * Marks the fragment component that injects HealthFragment.
 */
public interface HealthFragment_GeneratedInjector {
}
