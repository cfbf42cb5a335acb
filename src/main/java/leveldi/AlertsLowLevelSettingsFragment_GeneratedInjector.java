package leveldi;

/**
 * Marks the fragment component that injects AlertsLowLevelSettingsFragment.
 */
public interface AlertsLowLevelSettingsFragment_GeneratedInjector {
}
