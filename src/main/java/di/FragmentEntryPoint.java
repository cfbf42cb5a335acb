/*
 * Serves as the component each fragment is injected from. It implements one injector interface per
 * injected fragment type, so the fragment's cast succeeds, and carries the FragmentComponentImpl
 * whose providers supply the fields. View model factories come from the owning activity's
 * component.
 */
package di;

import billingdi.BillingFragment_GeneratedInjector;

import chargingdi.AlertsChargingSettingsFragment_GeneratedInjector;

import chartsdi.ChartFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import healthdi.HealthFragment_GeneratedInjector;

import homedi.HomeFragment_GeneratedInjector;

import leveldi.AlertsLowLevelSettingsFragment_GeneratedInjector;

import onboardingdi.OnboardingFragmentLast_GeneratedInjector;

import rewardeddi.RewardedFragment_GeneratedInjector;

import temperaturedi.AlertsTemperatureSettingsFragment_GeneratedInjector;

import timelinedi.TimelineFragment_GeneratedInjector;

/**
 * A fragment's component: each Hilt_ fragment casts it to its own injector, then reads the
 * providers of its FragmentComponentImpl.
 */
public final class FragmentEntryPoint implements FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint, HomeFragment_GeneratedInjector,
    ChartFragment_GeneratedInjector, HealthFragment_GeneratedInjector,
    BillingFragment_GeneratedInjector, AlertsChargingSettingsFragment_GeneratedInjector,
    AlertsLowLevelSettingsFragment_GeneratedInjector, OnboardingFragmentLast_GeneratedInjector,
    AlertsTemperatureSettingsFragment_GeneratedInjector, TimelineFragment_GeneratedInjector,
    RewardedFragment_GeneratedInjector {

  /**
   * Supplies the preference providers; its initialize() has to have run before a fragment reads
   * them, or they are null.
   */
  public final FragmentComponentImpl component;

  public final ActivityComponentImpl activityComponent;

  public FragmentEntryPoint(FragmentComponentImpl component, ActivityComponentImpl activityComponent) {
    this.component = component;
    this.activityComponent = activityComponent;
  }

  /**
   * Delegates to the activity component, which builds a new factory with an empty map on each
   * call, so every fragment view model goes to the default factory.
   */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return activityComponent.getHiltInternalFactoryFactory();
  }
}
