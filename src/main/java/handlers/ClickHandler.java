/*
 * Dispatches a view click by the index given at construction; only index 3 does anything, opening
 * the open source licence list.
 */
package handlers;

import android.content.Intent;
import android.view.View;

import com.dorrovel.batterymonitor.features.about.OpenSourceFragment;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

/**
 * index 3 opens the licence list from the OpenSourceFragment.
 */
public final class ClickHandler implements View.OnClickListener {

  public final int index;

  public final Object target;

  public ClickHandler(int index, Object target) {
    this.index = index;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (index) {
      case 3:
        // For index 3, target must be an OpenSourceFragment and must be attached, since
        // requireContext throws otherwise.
        OpenSourceFragment fragment = (OpenSourceFragment) target;
        fragment.startActivity(new Intent(fragment.requireContext(), OssLicensesMenuActivity.class));
        break;
    }
  }
}
