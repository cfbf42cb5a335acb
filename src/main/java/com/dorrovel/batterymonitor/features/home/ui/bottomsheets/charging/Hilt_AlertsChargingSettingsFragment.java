/*
 * Hilt base class for AlertsChargingSettingsFragment, built on the Material bottom sheet dialog
 * fragment. Both onAttach overloads lazily create a context wrapper and then call inject().
 * inject() obtains the component through generatedComponent() and the FragmentEntryPoint cast,
 * initializes it, and sets one preference field. getContext() returns the stored wrapper.
 * onGetLayoutInflater clones the inflater with a fresh wrapper so inflated views see this
 * fragment's component. The ViewModel factory wraps the superclass default.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.charging;

import di.FragmentComponentImpl;
import di.FragmentEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import chargingdi.AlertsChargingSettingsFragment_GeneratedInjector;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Same attach and injection flow as the other fragments, on a bottom sheet base; only masPrefs is
 * injected.
 */
public abstract class Hilt_AlertsChargingSettingsFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {

  /**
   * The context wrapper handed out by getContext()
   */
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager generatedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards against the second of the two onAttach calls injecting again; it is set before the work, so a failure
   * there is not retried.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // When no wrapper exists yet, as on a first attach, this passes. After that, the activity
    // behind the stored wrapper must equal the new one; otherwise it throws with the message
    // below.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);

    initializeComponentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is built on every call; the clone gets it, and componentContext is left
    // unchanged.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on componentManagerLock: the volatile field is checked before and
    // inside the lock, so just one manager is created even when two threads call at once.
    if (generatedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is taken once, together with the wrapper; later getContext() calls read this
      // stored value.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void inject() {
    if (!injected) {
      injected = true;
      AlertsChargingSettingsFragment_GeneratedInjector injector = (AlertsChargingSettingsFragment_GeneratedInjector) generatedComponent();
      // The cast fails with ClassCastException unless the runtime class is
      // AlertsChargingSettingsFragment or a subclass of it.
      AlertsChargingSettingsFragment fragment = (AlertsChargingSettingsFragment) this;

      FragmentComponentImpl component = ((FragmentEntryPoint) injector).component;
      // Runs before masPreferencesProvider is read, so the provider is used only after
      // initialization.
      component.initialize();

      fragment.masPrefs = component.masPreferencesProvider.get();
    }
  }

  // Without a base context the wrapper is only handed out when the fix is disabled
  @Override
  public final Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      // Before onAttach the base context is null and the flag is still false, so callers get null
      // rather than a new wrapper.
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }
}
