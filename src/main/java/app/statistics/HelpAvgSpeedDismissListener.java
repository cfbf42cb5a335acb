/*
 * A shared singleton handler for the OK button of the average speed help dialog; it only dismisses
 * that dialog.
 */
package app.statistics;

import android.content.DialogInterface;

public final class HelpAvgSpeedDismissListener implements DialogInterface.OnClickListener {
  public static final HelpAvgSpeedDismissListener INSTANCE = new HelpAvgSpeedDismissListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int defaultValue = StatisticsFragment.defaultValue;
    dialog.dismiss();
  }
}
