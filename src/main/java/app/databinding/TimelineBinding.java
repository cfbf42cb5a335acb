/*
 * Keeps four of the timeline views handed to its constructor as public final fields.
 */
package app.databinding;

import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the other version's events timeline (fragment_statistics_timeline): the dismissible
 * note and the event list.
 */
public final class TimelineBinding {

  public final ConstraintLayout root;

  public final ConstraintLayout boxNotification;

  public final Button btTimelineNotifDismiss;

  public final RecyclerView rvHealthList;

  /**
   * Only root, boxNotification, btTimelineNotifDismiss and rvHealthList are stored from these
   * arguments.
   */
  public TimelineBinding(
      ConstraintLayout root,
      ConstraintLayout boxNotification,
      Button btTimelineNotifDismiss,
      ConstraintLayout container,
      RecyclerView rvHealthList,
      Space spaceLeft,
      Space spaceRight,
      ConstraintLayout timebar,
      TextView tvNotificationTimeline) {
    // The fields are final and assigned only here, so a binding cannot later be pointed at other
    // views.
    this.root = root;
    this.boxNotification = boxNotification;
    this.btTimelineNotifDismiss = btTimelineNotifDismiss;
    this.rvHealthList = rvHealthList;
  }
}
