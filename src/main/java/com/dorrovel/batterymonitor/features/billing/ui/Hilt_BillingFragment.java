package com.dorrovel.batterymonitor.features.billing.ui;

import billingdi.BillingFragment_GeneratedInjector;

import U1.x_2;

import X9.n_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import j8.f_2;
import j8.j;

import l8.b_2;

import w0.c_2;

/**
 * Both attach paths below lead to the same guarded inject, so field injection runs at most once
 * per instance.
 */
public abstract class Hilt_BillingFragment extends x_2 implements b_2 {

  /**
   * The context wrapper handed out by n()
   */
  public j componentManager;

  /**
   * Set once, from the base context present when the wrapper is first built, and never recomputed.
   */
  public boolean disableGetContextFix;

  public volatile f_2 generatedComponentManager;

  public final Object componentManagerLock = new Object();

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

  private void inject() {
    // The flag is set before the casts, so a failing cast is not retried on a later attach.
    if (!injected) {
      injected = true;
      BillingFragment_GeneratedInjector injector = (BillingFragment_GeneratedInjector) d();
      BillingFragment fragment = (BillingFragment) this;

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
