/*
 * Binds the start onboarding page, which has no child views to look up, so only the root is kept.
 */
package com.dorrovel.batterymonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrovel.batterymonitor.R;

/**
 * Binding of layout fragment_onboarding_start.
 */
public final class FragmentOnboardingStartBinding {

  private final LinearLayout rootView;

  private FragmentOnboardingStartBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOnboardingStartBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With nothing to find, inflate wraps the root directly instead of calling a bind method; a
    // root that is not a LinearLayout throws ClassCastException.
    return new FragmentOnboardingStartBinding((LinearLayout) root);
  }
}
