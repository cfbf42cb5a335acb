package com.dorrovel.batterymonitor.features.health.ui;

import U1.x_2;

import X9.n_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import healthdi.HealthFragment_GeneratedInjector;

import j8.f_2;
import j8.j;

import l8.b_2;

import w0.c_2;

/**
 * Both attach paths below lead to the same guarded inject, so injection runs at most once per
 * instance.
 */
public abstract class Hilt_HealthFragment extends x_2 implements b_2 {

  /**
   * The context wrapper handed out by n()
   */
  public j componentManager;

  public boolean disableGetContextFix;

  public volatile f_2 generatedComponentManager;

  public final Object componentManagerLock = new Object();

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
    // A new wrapper around the returned inflater is built on every call; it is not stored in
    // componentManager.
    return inflater.cloneInContext(new j(inflater, this));
  }

  @Override
  public final Object d() {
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
    // super.e() is passed through b3.f_2.r with this fragment instead of being returned directly.
    return b3.f_2.r(this, super.e());
  }

  public final void ensureComponentManager() {
    if (componentManager == null) {
      componentManager = new j(super.n(), this);
      // Fixed at this point; a base context that appears later does not change it.
      disableGetContextFix = c_2.K(super.n());
    }
  }

  private void inject() {
    // B and C both call this, and only the first call gets past the flag.
    if (!injected) {
      injected = true;
      HealthFragment_GeneratedInjector injector = (HealthFragment_GeneratedInjector) d();
      HealthFragment fragment = (HealthFragment) this;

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
