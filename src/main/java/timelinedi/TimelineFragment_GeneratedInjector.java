package timelinedi;

/**
 * Marks the fragment component that injects TimelineFragment.
 */
public interface TimelineFragment_GeneratedInjector {
}
