package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.dorrovel.bamowiplus.view.more.AboutActivity;
import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * kind 2 names the alerts holder's tab, kind 6 opens the privacy policy from the About screen;
 * kinds 3 to 5 are the fill formatter of a chart's data set (3 overview temperature, 4 temperature
 * page, 5 voltage page), whose sets are drawn unfilled.
 */
public final class AlertsTabStrategy implements TabLayoutMediator.TabConfigurationStrategy, Preference.OnPreferenceClickListener,
        IFillFormatter {

    public final int kind;
    public final Object target;

    public AlertsTabStrategy(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(R.string.title_alerts);
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        AboutActivity.AboutPreferenceFragment fragment = (AboutActivity.AboutPreferenceFragment) target;
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/privacy.html")));
        } catch (Exception e) {
            Toast.makeText(fragment.requireContext(), R.string.errorOnOpenPrivacyPolicyLink, Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
