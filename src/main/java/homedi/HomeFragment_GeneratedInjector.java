package homedi;

/**
 * Marks the fragment component that injects HomeFragment.
 */
public interface HomeFragment_GeneratedInjector {
}
