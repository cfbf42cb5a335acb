package temperaturedi;

/**
 * Marks the fragment component that injects AlertsTemperatureSettingsFragment.
 */
public interface AlertsTemperatureSettingsFragment_GeneratedInjector {
}
