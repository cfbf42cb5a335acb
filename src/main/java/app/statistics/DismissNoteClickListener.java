package app.statistics;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.TimelineBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hides the timeline note and records that choice, so later views of the fragment start with it
 * hidden.
 */
public final class DismissNoteClickListener implements View.OnClickListener {
  public final StatisticsTimelineFragment fragment;
  public final SharedPreferences preferences;

  @Override
  public final void onClick(View view) {
    StatisticsTimelineFragment timelineFragment = this.fragment;
    SharedPreferences sharedPreferences = this.preferences;
    int i = StatisticsTimelineFragment.DEFAULT_INDEX;
    Intrinsics.checkNotNullParameter(timelineFragment, "this$0");
    TimelineBinding binding = timelineFragment.binding;
    Intrinsics.checkNotNull(binding);
    ViewGroup viewGroup = binding.boxNotification;
    if (viewGroup != null) {
      // 8 is View.GONE, so the box also gives up its layout space.
      viewGroup.setVisibility(8);
    }
    SharedPreferences.Editor edit = sharedPreferences.edit();
    // This key is read in StatisticsTimelineFragment.onCreateView. apply() writes asynchronously
    // and does not block the click.
    edit.putBoolean("noteTimelineHidden", true);
    edit.apply();
  }

  public DismissNoteClickListener(StatisticsTimelineFragment fragment, SharedPreferences preferences) {
    this.fragment = fragment;
    this.preferences = preferences;
  }
}
