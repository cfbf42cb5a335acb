/*
 * Hilt base class for HomeFragment. Both onAttach overloads create the component context wrapper
 * and then run inject(). On its first run, inject() gets the FragmentComponentImpl through the
 * FragmentEntryPoint cast and calls initialize(). It then fills three preference fields on the
 * fragment from the component's providers. getContext() and the cloned layout inflater give out
 * wrappers bound to this fragment. The ViewModel factory is Hilt's fragment factory layered over
 * the Fragment default.
 */
package com.dorrovel.batterymonitor.features.home.ui;

import di.FragmentComponentImpl;
import di.FragmentEntryPoint;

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

import homedi.HomeFragment_GeneratedInjector;

public abstract class Hilt_HomeFragment extends Fragment implements GeneratedComponentManager<Object> {

  /**
   * The context wrapper handed out by getContext()
   */
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager generatedComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // This holds when nothing is stored yet, or when the stored wrapper resolves to the same
    // activity. Reattaching a kept instance to another activity throws here.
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
    // The volatile read lets calls skip the lock after the first one. The repeated null check
    // under the lock keeps concurrent first calls from creating two managers.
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
      // The flag is captured only when the wrapper is first built, from the same
      // super.getContext() value.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void inject() {
    if (!injected) {
      injected = true;
      HomeFragment_GeneratedInjector injector = (HomeFragment_GeneratedInjector) generatedComponent();
      // Only a HomeFragment subclass can pass this cast; any other throws ClassCastException, and
      // injected is already true by then.
      HomeFragment fragment = (HomeFragment) this;

      FragmentComponentImpl component = ((FragmentEntryPoint) injector).component;
      // initialize() is called before the three providers below are read.
      component.initialize();

      // The three fields are filled in this order, each from its own provider on the shared
      // component.
      fragment.mppPrefs = component.mppPreferencesProvider.get();

      fragment.masPrefs = component.masPreferencesProvider.get();

      fragment.aspPrefs = component.appPreferencesProvider.get();
    }
  }

  // Without a base context the wrapper is only handed out when the fix is disabled
  @Override
  public final Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      // Before attach the flag is still false and the base context null, so callers get null here.
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }
}
