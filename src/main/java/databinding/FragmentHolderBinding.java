/*
 * Inflates fragment_holder and passes its root, pager and tab strip to the public constructor,
 * which only stores them. A caller that already holds these three views can also build the binding
 * directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.dorrovel.batterymonitor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of fragment_holder: the root, the tab strip and the pager of a tab holder.
 */
public final class FragmentHolderBinding {

  public final LinearLayout root;

  public final ViewPager2 pager;

  public final TabLayout tabLayout;

  public FragmentHolderBinding(LinearLayout root, ViewPager2 pager, TabLayout tabLayout) {
    this.root = root;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  public static FragmentHolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflated result is cast to LinearLayout, and both children are then looked up from it by
    // id.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_holder, parent, attachToParent);
    return new FragmentHolderBinding(root, root.findViewById(R.id.pager), root.findViewById(R.id.tabLayout));
  }
}
