package click;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrovel.batterymonitor.features.onboarding.DialogDisclaimer;

/**
 * index selects both the action and the type of target: 5 closes the DialogDisclaimer, any other
 * value asks for the notification permission from the fragment.
 */
public final class IndexedClickListener implements View.OnClickListener {

  public final int index;

  public final Object target;

  public IndexedClickListener(int index, Object target) {
    this.index = index;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (index) {
      case 5:
        ((DialogDisclaimer) target).dismiss();
        break;
      default:
        ((Fragment) target).requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, index);
        break;
    }
  }
}
