/*
 * Routes a button click by kind. Kind 0 asks a HomeFragment to show reset dialog 1, and every
 * other kind starts an email from a DisclaimerActivity.
 */
package listeners;

import android.view.View;

import com.dorrovel.bamowiplus.view.home.HomeFragment;
import com.dorrovel.bamowiplus.view.more.DisclaimerActivity;
import com.dorrovel.batterymonitor.R;

import app.ui.UiUtils;

public final class ButtonClickListener implements View.OnClickListener {

  public final int kind;
  public final Object target;

  public ButtonClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        ((HomeFragment) target).showResetDialog(1);
        break;
      // Any kind but 0 lands here, so target must be a DisclaimerActivity or the cast throws
      // ClassCastException.
      default:
        UiUtils.sendEmail(
            ((DisclaimerActivity) target),
            "",
            ((DisclaimerActivity) target).getString(R.string.no_email_app_found));
        break;
    }
  }
}
