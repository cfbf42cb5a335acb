package chargingdi;

/**
 * Marks the fragment component that injects AlertsChargingSettingsFragment.
 */
public interface AlertsChargingSettingsFragment_GeneratedInjector {
}
