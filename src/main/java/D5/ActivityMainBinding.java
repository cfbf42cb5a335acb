/*
 * Wraps the activity_main layout in typed view references. inflate creates the views without a
 * parent and hands the root to bind, which looks each id up through findChildViewById and either
 * builds the binding or throws. Three further ids, banner_container, main_container and the nav
 * host, must be present but are not kept.
 */
package D5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.dorrovel.batterymonitor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding of layout activity_main; every view except the banner and the content layout is required.
 */
public final class ActivityMainBinding {

  @NonNull
  public final ConstraintLayout root;

  /**
   * Null when the layout has no adView, because bind does not treat it as required.
   */
  @Nullable
  public final AdView adView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Nullable for the same reason as adView: bind never checks it.
   */
  @Nullable
  public final ConstraintLayout contentLayout;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull ConstraintLayout root, @Nullable AdView adView,
      @NonNull AppBarLayout appBarLayout, @Nullable ConstraintLayout contentLayout,
      @NonNull BottomNavigationView navView, @NonNull Toolbar toolbar) {
    this.root = root;
    this.adView = adView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself, for example through
    // setContentView.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  /**
   * Each required view is checked in order; the message names the first one not found.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id always holds the id being checked, so after any break the exception names exactly the
    // view that failed; it starts at app_bar_layout because that is the first required lookup.
    int id = R.id.app_bar_layout;
    missingId: {
      // adView is fetched before any check, and a missing one is not an error.
      AdView adView = findChildViewById(rootView, R.id.adView);
      AppBarLayout appBarLayout = findChildViewById(rootView, id);
      if (appBarLayout == null) break missingId;
      id = R.id.banner_container;
      if (findChildViewById(rootView, id) == null) break missingId;
      ConstraintLayout contentLayout = findChildViewById(rootView, R.id.content_layout);
      id = R.id.main_container;
      if (findChildViewById(rootView, id) == null) break missingId;
      id = R.id.nav_host_fragment_content_main;
      FragmentContainerView navHost = findChildViewById(rootView, id);
      if (navHost == null) break missingId;
      id = R.id.nav_view;
      BottomNavigationView navView = findChildViewById(rootView, id);
      if (navView == null) break missingId;
      id = R.id.toolbar;
      Toolbar toolbar = findChildViewById(rootView, id);
      if (toolbar == null) break missingId;
      // The cast expects the layout's root to be a ConstraintLayout, otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ActivityMainBinding((ConstraintLayout) rootView, adView, appBarLayout, contentLayout,
          navView, toolbar);
    }
    // getResourceName throws Resources.NotFoundException if id is unknown to the resources.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }

  /**
   * Like a generated binding: searches the root's children, not the root itself.
   */
  @Nullable
  private static <T extends View> T findChildViewById(View rootView, int id) {
    // A plain View root has no children, so every lookup yields null and bind fails on
    // app_bar_layout first.
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup rootViewGroup = (ViewGroup) rootView;
    for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
      // findViewById matches the child itself or any descendant, so the first child whose subtree
      // holds the id wins.
      T view = rootViewGroup.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
