package preferences;

import androidx.fragment.app.FragmentManager;

import com.dorrovel.bamowiplus.view.more.AboutActivity;
import com.dorrovel.batterymonitor.R;

/**
 * Back at the root list (empty back stack), the title returns to the About heading.
 */
public final class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {

  public final int kind;
  public final AboutActivity activity;

  public BackStackChangedListener(AboutActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public void onBackStackChanged() {
    if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
      activity.setTitle(R.string.prefs_category_about);
    }
  }
}
