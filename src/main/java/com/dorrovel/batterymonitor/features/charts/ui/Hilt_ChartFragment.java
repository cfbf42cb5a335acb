package com.dorrovel.batterymonitor.features.charts.ui;

import di.FragmentComponentImpl;
import di.FragmentEntryPoint;

import chartsdi.ChartFragment_GeneratedInjector;

import U1.x_2;

import X9.n_2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import j8.f_2;
import j8.j;

import l8.b_2;

import w0.c_2;

/**
 * Both attach paths below lead to the same guarded inject; two preference fields are filled from
 * the fragment component.
 */
public abstract class Hilt_ChartFragment extends x_2 implements b_2 {

  /**
   * The context wrapper handed out by n()
   */
  public j componentManager;

  public boolean disableGetContextFix;

  public volatile f_2 generatedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Shared by B and C, so whichever runs second skips injection.
   */
  public boolean injected = false;

  @Override
  public final void B(Activity activity) {
    Z = true;
    n_2.k(componentManager == null || f_2.b(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    ensureComponentManager();
    inject();
  }

  @Override
  public final void C(Context context) {
    super.C(context);

    ensureComponentManager();
    inject();
  }

  @Override
  public final LayoutInflater K(Bundle savedInstanceState) {
    LayoutInflater inflater = super.K(savedInstanceState);
    return inflater.cloneInContext(new j(inflater, this));
  }

  @Override
  public final Object d() {
    // Double-checked creation: the volatile field lets callers skip the lock once it is set, and
    // the inner check stops two threads from each creating one.
    if (generatedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new f_2(this);
        }
      }
    }
    return generatedComponentManager.d();
  }

  @Override
  public final m0_2 e() {
    return b3.f_2.r(this, super.e());
  }

  public final void ensureComponentManager() {
    if (componentManager == null) {
      // If the base context is still null here, the wrapper is built around null, and n() keeps
      // returning this same object.
      componentManager = new j(super.n(), this);
      disableGetContextFix = c_2.K(super.n());
    }
  }

  public final void inject() {
    if (!injected) {
      injected = true;
      ChartFragment_GeneratedInjector injector = (ChartFragment_GeneratedInjector) d();
      ChartFragment fragment = (ChartFragment) this;

      FragmentComponentImpl component = ((FragmentEntryPoint) injector).component;
      // initialize runs before any provider is read; each preference field comes from its own
      // provider.
      component.initialize();

      fragment.masPreferences = (SharedPreferences) component.masPreferencesProvider.get();

      fragment.appPreferences = (SharedPreferences) component.appPreferencesProvider.get();
    }
  }

  // Without a base context the wrapper is only handed out when the fix is disabled
  @Override
  public final Context n() {
    if (super.n() == null && !disableGetContextFix) {
      return null;
    }
    ensureComponentManager();
    return componentManager;
  }
}
