/*
 * Routes a link click by kind. Kind 0 shows reset dialog 3 on a HomeFragment, and kind 1 opens the
 * open-source license menu from an OpenSourceActivity. Any other kind opens the privacy-policy web
 * page from an OnboardingLastFragment.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dorrovel.bamowiplus.view.home.HomeFragment;
import com.dorrovel.bamowiplus.view.more.OpenSourceActivity;
import com.dorrovel.batterymonitor.R;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import app.onboarding.OnboardingLastFragment;

public final class LinkClickListener implements View.OnClickListener {

  public final int kind;
  public final Object target;

  public LinkClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        ((HomeFragment) target).showResetDialog(3);
        break;
      case 1:
        ((OpenSourceActivity) target)
            .startActivity(
                new Intent(((OpenSourceActivity) target), OssLicensesMenuActivity.class));
        break;
      default:
        // Viewing the page needs an app that handles ACTION_VIEW. Any exception from
        // startActivity, such as having no such app, becomes a long toast instead of a crash.
        try {
          ((OnboardingLastFragment) target)
              .startActivity(
                  new Intent(
                      Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/privacy.html")));
        } catch (Exception e) {
          Toast.makeText(
                  ((OnboardingLastFragment) target).requireContext(),
                  R.string.errorOnOpenPrivacyPolicyLink,
                  Toast.LENGTH_LONG)
              .show();
        }
        break;
    }
  }
}
