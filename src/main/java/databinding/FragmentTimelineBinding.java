/*
 * Wraps an existing fragment_timeline root by casting it to FrameLayout and looking up its
 * recycler view once. The constructor is private, so bind is the only entry point.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrovel.batterymonitor.R;

/**
 * The views of fragment_timeline that the timeline binds.
 */
public final class FragmentTimelineBinding {

  private final FrameLayout rootView;

  public final RecyclerView recyclerView;

  private FragmentTimelineBinding(FrameLayout rootView) {
    this.rootView = rootView;
    // This field is null when the root holds no view with id recyclerView.
    recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentTimelineBinding bind(View rootView) {
    return new FragmentTimelineBinding((FrameLayout) rootView);
  }
}
