/*
 * Handles the timeline note's dismiss button. It hides the note box and stores noteTimelineHidden
 * = true, which StatisticsTimelineFragment reads in each onCreateView so the note is not shown
 * again.
 */
package app.statistics;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.TimelineBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DismissNoteClickListener implements View.OnClickListener {
  public final StatisticsTimelineFragment fragment;
  public final SharedPreferences preferences;

  @Override
  public final void onClick(View view) {
    StatisticsTimelineFragment fragment = this.fragment;
    SharedPreferences preferences = this.preferences;
    int defaultIndex = StatisticsTimelineFragment.DEFAULT_INDEX;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    TimelineBinding binding = fragment.binding;
    // Throws if the fragment's view is gone, because onDestroyView sets binding to null.
    Intrinsics.checkNotNull(binding);
    ViewGroup noteBox = binding.boxNotification;
    if (noteBox != null) {
      // GONE, so the box also gives up its layout space.
      noteBox.setVisibility(View.GONE);
    }
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("noteTimelineHidden", true);
    // apply writes to disk asynchronously, but the in-memory value changes at once.
    editor.apply();
  }

  public DismissNoteClickListener(StatisticsTimelineFragment fragment, SharedPreferences preferences) {
    this.fragment = fragment;
    this.preferences = preferences;
  }
}
