/*
 * Binds the onboarding pager screen: next and previous buttons, a page indicator and the
 * ViewPager2. bind looks them up in that order and fails on the first one absent.
 */
package com.dorrovel.batterymonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.dorrovel.batterymonitor.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Binding of layout on_boarding.
 */
public final class OnBoardingBinding {

  private final LinearLayout rootView;

  public final Button nextButton;

  public final ScrollingPagerIndicator pagerIndicator;

  public final Button previousButton;

  public final ViewPager2 viewPager;

  private OnBoardingBinding(LinearLayout rootView, Button nextButton,
      ScrollingPagerIndicator pagerIndicator, Button previousButton, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.pagerIndicator = pagerIndicator;
    this.previousButton = previousButton;
    this.viewPager = viewPager;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static OnBoardingBinding inflate(LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes are dropped; the caller gets an
    // unattached view, typically used as a content view.
    return bind(inflater.inflate(R.layout.on_boarding, null, false));
  }

  /**
   * Like the other binds, the exception carries the resource name of the first missing view, and a
   * non-LinearLayout root fails at the cast.
   */
  public static OnBoardingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.nextButton;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.pagerIndicator;
      ScrollingPagerIndicator pagerIndicator = rootView.findViewById(id);
      if (pagerIndicator == null) {
        break missingId;
      }
      id = R.id.previousButton;
      Button previousButton = rootView.findViewById(id);
      if (previousButton == null) {
        break missingId;
      }
      // The pager is checked last, so when several views are missing, the message names the
      // earliest one in this order.
      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }
      return new OnBoardingBinding((LinearLayout) rootView, nextButton, pagerIndicator,
          previousButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
