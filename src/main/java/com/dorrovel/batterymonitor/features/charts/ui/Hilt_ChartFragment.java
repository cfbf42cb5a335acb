/*
 * Hilt base class for ChartFragment. Its onAttach overloads set up the component context wrapper
 * and then call inject(). inject() takes the component from generatedComponent(), reads the
 * FragmentComponentImpl held by the entry point, and initializes it. It then copies masPreferences
 * and appPreferences from the component's providers into the fragment. getContext() and
 * onGetLayoutInflater hand out wrappers tied to this fragment. ViewModel creation falls back to
 * the Fragment's own default factory.
 */
package com.dorrovel.batterymonitor.features.charts.ui;

import di.FragmentComponentImpl;
import di.FragmentEntryPoint;

import chartsdi.ChartFragment_GeneratedInjector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ChartFragment extends Fragment implements GeneratedComponentManager<Object> {

  /**
   * The context wrapper handed out by getContext()
   */
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager generatedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Shared by both onAttach methods, so whichever runs second skips injection.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment that attaches to a new activity fails here: the activity behind the
    // stored wrapper no longer matches. On a first attach the wrapper is null and the check
    // passes.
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
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // The volatile field plus the inner null check under the lock make sure only one
    // FragmentComponentManager is created, even if two threads get here at once.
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
      // If the base context is still null here, the wrapper is built around null, and getContext()
      // keeps returning this same object.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void inject() {
    if (!injected) {
      injected = true;
      ChartFragment_GeneratedInjector injector = (ChartFragment_GeneratedInjector) generatedComponent();
      // The concrete subclass has to be ChartFragment; any other subclass throws
      // ClassCastException here, after injected is already true.
      ChartFragment fragment = (ChartFragment) this;

      FragmentComponentImpl component = ((FragmentEntryPoint) injector).component;
      // Runs before either provider below is read, so the component is initialized before any
      // preference object is taken from it.
      component.initialize();

      fragment.masPreferences = component.masPreferencesProvider.get();

      // Filled after masPreferences; each field gets whatever its provider's get() returns at this
      // moment.
      fragment.appPreferences = component.appPreferencesProvider.get();
    }
  }

  // Without a base context the wrapper is only handed out when the fix is disabled
  @Override
  public final Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      // For example, getContext() before onAttach sees a null base context and a still-false flag,
      // so it returns null and builds nothing.
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }
}
