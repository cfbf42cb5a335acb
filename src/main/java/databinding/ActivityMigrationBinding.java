/*
 * Inflates activity_migration with no parent and keeps its root and progress indicator. The
 * constructor is private, so inflate is the only way to get an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorrovel.batterymonitor.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The views of activity_migration that the migration screen binds.
 */
public final class ActivityMigrationBinding {

  private final FrameLayout rootView;

  public final LinearProgressIndicator progressIndicator;

  private ActivityMigrationBinding(FrameLayout rootView) {
    this.rootView = rootView;
    // findViewById returns null when the layout has no view with this id, and the field then stays
    // null.
    progressIndicator = rootView.findViewById(R.id.progressIndicator);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMigrationBinding inflate(LayoutInflater inflater) {
    // The cast assumes the layout's root element is a FrameLayout; any other root type throws
    // ClassCastException here.
    return new ActivityMigrationBinding((FrameLayout) inflater.inflate(R.layout.activity_migration, null, false));
  }
}
