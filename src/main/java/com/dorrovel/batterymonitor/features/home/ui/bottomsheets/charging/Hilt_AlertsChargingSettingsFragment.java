package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.charging;

import di.FragmentComponentImpl;
import di.FragmentEntryPoint;

import X9.n_2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import chargingdi.AlertsChargingSettingsFragment_GeneratedInjector;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import j8.f_2;
import j8.j;

import l8.b_2;

import w0.c_2;

/**
 * Same attach and injection flow as the other fragments, on a bottom sheet base; only prefs is
 * injected.
 */
public abstract class Hilt_AlertsChargingSettingsFragment extends BottomSheetDialogFragment implements b_2 {

  /**
   * The context wrapper handed out by n()
   */
  public j componentManager;

  public boolean disableGetContextFix;

  public volatile f_2 generatedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards against the second of B and C injecting again; it is set before the work, so a failure
   * there is not retried.
   */
  public boolean injected = false;

  @Override
  public final void B(Activity activity) {
    Z = true;
    // Passes on the first attach, or when the existing wrapper's activity is this one; a different
    // activity fails the check.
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
    // Double-checked creation under a dedicated lock; the volatile field makes a fully built
    // instance visible to other threads.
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
      componentManager = new j(super.n(), this);
      disableGetContextFix = c_2.K(super.n());
    }
  }

  public final void inject() {
    if (!injected) {
      injected = true;
      AlertsChargingSettingsFragment_GeneratedInjector injector = (AlertsChargingSettingsFragment_GeneratedInjector) d();
      AlertsChargingSettingsFragment fragment = (AlertsChargingSettingsFragment) this;

      FragmentComponentImpl component = ((FragmentEntryPoint) injector).component;
      // initialize runs before the provider is read.
      component.initialize();

      // Takes the same provider as HomeFragment's masPrefs.
      fragment.prefs = (SharedPreferences) component.masPreferencesProvider.get();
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
