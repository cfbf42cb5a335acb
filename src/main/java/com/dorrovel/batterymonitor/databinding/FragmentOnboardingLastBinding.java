/*
 * Binds the views of the last onboarding page: inflate creates the layout and bind finds its two
 * buttons and image by id. bind checks the views in a fixed order and stops at the first one
 * missing.
 */
package com.dorrovel.batterymonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrovel.batterymonitor.R;

/**
 * Binding of layout fragment_onboarding_last.
 */
public final class FragmentOnboardingLastBinding {

  private final LinearLayout rootView;

  public final Button firstButton;

  public final ImageView imageView;

  public final Button secondButton;

  private FragmentOnboardingLastBinding(LinearLayout rootView, Button firstButton,
      ImageView imageView, Button secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.imageView = imageView;
    this.secondButton = secondButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOnboardingLastBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true the view is added
    // afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_onboarding_last, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOnboardingLastBinding bind(View rootView) {
    int id;
    // Each failed lookup leaves id at the missing view, e.g. if imageView is absent, id is
    // R.id.imageView and the exception names it.
    missingId: {
      id = R.id.firstButton;
      Button firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.secondButton;
      Button secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }
      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentOnboardingLastBinding((LinearLayout) rootView, firstButton, imageView,
          secondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
