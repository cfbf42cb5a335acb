/*
 * Handles taps on the average charging amount controls of StatisticsFragment. With action 0 it
 * opens a help dialog, and with any other action it asks the fragment for its reset dialog with
 * code 6.
 */
package app.statistics;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorrovel.batterymonitor.R;

import kotlin.jvm.internal.Intrinsics;

public final class AvgAmountClickListener implements View.OnClickListener {
  public final int action;
  public final StatisticsFragment fragment;

  @Override
  public final void onClick(View view) {
    // The action is fixed at construction, so this one class serves both the help and the reset
    // control. Only 0 is special, and every other value falls to the reset branch.
    switch (action) {
    case 0: {
      StatisticsFragment statisticsFragment = fragment;
      int defaultValue = StatisticsFragment.defaultValue;
      Intrinsics.checkNotNullParameter(statisticsFragment, "this$0");
      AlertDialog dialog = new AlertDialog.Builder(statisticsFragment.requireActivity()).create();
      dialog.setMessage(statisticsFragment.getString(R.string.help_avg_charging_amount));
      // HelpAvgAmountDismissListener only dismisses, so OK just closes the dialog.
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, statisticsFragment.getString(R.string.szOk), HelpAvgAmountDismissListener.INSTANCE);
      dialog.show();
      break;
    }
    default: {
      StatisticsFragment statisticsFragment = fragment;
      int defaultValue = StatisticsFragment.defaultValue;
      Intrinsics.checkNotNullParameter(statisticsFragment, "this$0");
      statisticsFragment.showResetDialog(6);
      break;
    }
    }
  }

  public AvgAmountClickListener(StatisticsFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }
}
