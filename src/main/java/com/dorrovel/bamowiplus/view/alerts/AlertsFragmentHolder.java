/*
 * Inflates a shared holder layout and fills its ViewPager2 with a one-page adapter whose page is
 * an AlertsListFragment. onCreateView stores the binding, and onViewCreated then reads the pager
 * and tab layout from it, so the two must run in that order. onDestroyView clears the binding. A
 * TabLayoutMediator links the tabs to the pages, but the tab strip is then hidden.
 */
package com.dorrovel.bamowiplus.view.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import callbacks.AlertsTabStrategy;
import databinding.FragmentHolderBinding;
import kotlin.jvm.internal.Intrinsics;
import ui.AlertsListFragment;

/**
 * This fragment is the base view for the alert fragments.
 * It gives the View a ViewPager2 to show other fragments in a swipable manner.
 */
public final class AlertsFragmentHolder extends Fragment {
    public static final int START_PAGE = 0;
    public FragmentHolderBinding binding;
    public ViewPager2 viewPager;
    public NotificationsPagerAdapter notificationsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding is kept in a field because onViewCreated reads the pager and tab layout from
        // it. attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentHolderBinding.inflate(inflater, container, false);
        LinearLayout root = binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A new adapter is built each time the view is created, so a recreated view gets its own
        // adapter tied to this fragment.
        notificationsAdapter = new NotificationsPagerAdapter(this);
        ViewPager2 pager = binding.pager;
        Intrinsics.checkNotNullExpressionValue(pager, "binding.pager");
        viewPager = pager;
        viewPager.setAdapter(notificationsAdapter);
        viewPager.setUserInputEnabled(true);
        TabLayout tab = binding.tabLayout;
        Intrinsics.checkNotNullExpressionValue(tab, "binding.tabLayout");
        tab.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM);
        // attach() builds tabs from the adapter's item count, so it must come after setAdapter.
        new TabLayoutMediator(tab, viewPager, new AlertsTabStrategy(this, 2)).attach();
        // The mediator stays attached while the strip is hidden, so the single page is shown with
        // no tabs.
        tab.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone. binding stays null until the next
        // onCreateView.
        binding = null;
    }


    public final class NotificationsPagerAdapter extends FragmentStateAdapter {

        public NotificationsPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // With only one page, swiping has nowhere to go even though user input is enabled.
            return 1;
        }

        @Override
        public Fragment createFragment(int position) {
            // Both branches create an AlertsListFragment, so every position gets the same page
            // type.
            return position == 0 ? new AlertsListFragment() : new AlertsListFragment();
        }
    }
}
