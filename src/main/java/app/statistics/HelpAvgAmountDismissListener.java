/*
 * A shared singleton handler for the OK button of the average amount help dialog; it only
 * dismisses that dialog.
 */
package app.statistics;

import android.content.DialogInterface;

public final class HelpAvgAmountDismissListener implements DialogInterface.OnClickListener {
  public static final HelpAvgAmountDismissListener INSTANCE = new HelpAvgAmountDismissListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int defaultValue = StatisticsFragment.defaultValue;
    dialog.dismiss();
  }
}
