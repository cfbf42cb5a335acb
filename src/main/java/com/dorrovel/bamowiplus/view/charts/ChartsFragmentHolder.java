/*
 * Reads two boolean preferences and uses them to shape a ViewPager2 of chart pages. With
 * KEY_PREF_CHARTS_ON_ONE set, it shows one ChartsOverviewFragment and hides the tabs. Otherwise it
 * shows temperature and level charts, plus a voltage chart unless KEY_PREF_HIDE_VOLTAGE is set,
 * with tabs linked by a mediator. The inner adapter reads the outer hideVoltage and chartsOnOne
 * fields, so they are loaded before the adapter is set. onDestroyView clears the binding.
 */
package com.dorrovel.bamowiplus.view.charts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.chart.ChartsOverviewFragment;
import app.chart.LevelChartFragment;
import app.chart.TemperatureChartFragment;
import app.chart.VoltageChartFragment;
import databinding.FragmentHolderBinding;
import kotlin.jvm.internal.Intrinsics;
import ui.ChartValueSelector;

/**
 * This Fragment holds the other charts fragments as subviews.
 * It sets up a pager adapter and enables the options menu.
 */
public final class ChartsFragmentHolder extends Fragment {

    public static final int START_PAGE = 0;
    public boolean hideVoltage;
    public boolean chartsOnOne;
    public FragmentHolderBinding binding;
    public ViewPager2 viewPager;
    public GraphPagerAdapter graphAdapter;
    public TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = FragmentHolderBinding.inflate(inflater, container, false);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        LinearLayout root = binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Both flags default to false when the key is absent, which gives three tabbed charts.
        hideVoltage = sharedPrefs.getBoolean("KEY_PREF_HIDE_VOLTAGE", false);
        chartsOnOne = sharedPrefs.getBoolean("KEY_PREF_CHARTS_ON_ONE", false);
        // Created after the flags are read because getItemCount and createFragment consult them.
        // The flags are read once per view creation, so a changed preference takes effect only
        // when the view is recreated.
        graphAdapter = new GraphPagerAdapter(this);
        ViewPager2 pager = binding.pager;
        Intrinsics.checkNotNullExpressionValue(pager, "binding.pager");
        viewPager = pager;
        viewPager.setAdapter(graphAdapter);
        viewPager.setUserInputEnabled(true);
        TabLayout tabs = binding.tabLayout;
        Intrinsics.checkNotNullExpressionValue(tabs, "binding.tabLayout");
        tabLayout = tabs;
        tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM);
        // In single-chart mode no mediator is attached, so the strip has no tabs and is hidden.
        if (chartsOnOne) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            // ChartValueSelector supplies the tab setup. attach() must follow setAdapter because
            // it reads the adapter's item count.
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new ChartValueSelector(this));
            mediator.attach();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the view reference so the binding does not outlive the view. It is set again in
        // the next onCreateView.
        binding = null;
        super.onDestroyView();
    }

    public final class GraphPagerAdapter extends FragmentStateAdapter {

        public GraphPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        // If the user has voltage-chart disabled we must take one view away from item count
        @Override
        public int getItemCount() {
            // Example: with chartsOnOne false and hideVoltage true the count is 2, so positions 0
            // and 1 give temperature and level and case 2 is never requested. With chartsOnOne
            // true the count is 1 whatever hideVoltage holds.
            if (chartsOnOne) {
                return 1;
            } else {
                return hideVoltage ? 2 : 3;
            }
        }


        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            if (chartsOnOne) {
                // Every position gets the overview here, but with a count of 1 only position 0 is
                // requested.
                fragment = new ChartsOverviewFragment();
            } else {
                switch (position) {
                    case 0:
                        fragment = new TemperatureChartFragment();
                        break;
                    case 1:
                        fragment = new LevelChartFragment();
                        break;
                    case 2:
                        fragment = new VoltageChartFragment();
                        break;
                    // Positions beyond 2 fall back to the temperature chart, though getItemCount
                    // keeps positions within 0 to 2.
                    default:
                        fragment = new TemperatureChartFragment();
                }
            }
            return fragment;
        }
    }
}
