/*
 * Shows three onboarding pages in a pager created in code, with no layout file. The adapter builds
 * a new fragment for each position when the pager asks for it.
 */
package com.dorrovel.bamowiplus.view.onboarding;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dorrovel.batterymonitor.R;

import app.onboarding.OnboardingLastFragment;
import app.onboarding.OnboardingOneFragment;
import app.onboarding.OnboardingTwoFragment;

/**
 * The other version's onboarding: its three pages in a pager; the last one asks for the consent.
 */
public final class OnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager needs an id for the framework to save and restore its state, such as the
        // current page, when the activity is recreated.
        ViewPager2 pager = new ViewPager2(this);
        pager.setId(R.id.viewPager);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 and 1 get their own pages; any other position, in practice 2 because
                // getItemCount is 3, gets the last page.
                if (position == 0) return new OnboardingOneFragment();
                if (position == 1) return new OnboardingTwoFragment();
                return new OnboardingLastFragment();
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        setContentView(pager);
    }
}
