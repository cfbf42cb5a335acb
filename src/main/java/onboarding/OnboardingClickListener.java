package onboarding;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dorrovel.batterymonitor.R;
import com.dorrovel.batterymonitor.features.onboarding.DialogDisclaimer;
import com.dorrovel.batterymonitor.features.onboarding.OnboardingFragmentLast;

/**
 * The buttons of the last onboarding page: 0 agree and start, 1 privacy policy, any other value
 * the disclaimer.
 */
public final class OnboardingClickListener implements View.OnClickListener {

  public final int kind;

  public final OnboardingFragmentLast target;

  public OnboardingClickListener(OnboardingFragmentLast target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        // commit writes synchronously, so consent is stored before the app is relaunched.
        target.getPreferences().edit().putBoolean("app_consent_v4_1", true).commit();
        Intent launchIntent =
            target
                .requireActivity()
                .getPackageManager()
                .getLaunchIntentForPackage(target.requireActivity().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        target.startActivity(launchIntent);
        break;
      case 1:
        try {
          target.startActivity(
              new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/privacy.html")));
        } catch (Exception e) {
          // If no app can open the link, a long toast is shown instead of crashing.
          Toast.makeText(
                  target.requireContext(), R.string.errorOnOpenPrivacyPolicyLink, Toast.LENGTH_LONG)
              .show();
        }
        break;
      default:
        new DialogDisclaimer().show(target.getParentFragmentManager(), "DialogDisclaimer");
        break;
    }
  }
}
