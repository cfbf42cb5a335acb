package onboarding;

import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager2.widget.ViewPager2;

/**
 * kind selects both the action and the types of the two targets: 0 and 1 turn the onboarding
 * pager (first) one page back or forward, any other value enables the home card's temperature box
 * (first) while its level box (second) is checked.
 */
public final class MultiClickListener implements View.OnClickListener {

  public final int kind;

  public final Object first;

  public final Object second;

  public MultiClickListener(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        // The pager keeps the item in range, so on the first page this stays there.
        ((ViewPager2) first).setCurrentItem(((ViewPager2) first).getCurrentItem() - 1);
        break;
      case 1:
        ((ViewPager2) first).setCurrentItem(((ViewPager2) first).getCurrentItem() + 1);
        break;
      default:
        ((CheckBox) first).setEnabled(((CheckBox) second).isChecked());
        break;
    }
  }
}
