/*
 * A shared singleton handler for the OK button of the total charge help dialog; it only dismisses
 * that dialog.
 */
package app.statistics;

import android.content.DialogInterface;

public final class HelpTotalChargeDismissListener implements DialogInterface.OnClickListener {
  public static final HelpTotalChargeDismissListener INSTANCE = new HelpTotalChargeDismissListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int defaultValue = StatisticsFragment.defaultValue;
    dialog.dismiss();
  }
}
