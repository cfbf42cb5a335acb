/*
 * Inflates the first onboarding layout, checks that its icon and two intro text views exist, and
 * stores them with the optional spacers in an OnboardingOneBinding. A missing required view ends
 * the lookup chain and raises a NullPointerException naming that view. The binding field is set in
 * onCreateView and cleared in onDestroyView, so it is non-null only while the fragment has a view.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dorrovel.batterymonitor.R;

import kotlin.jvm.internal.Intrinsics;

import databinding.OnboardingOneBinding;

import androidx.viewbinding.ViewBindings;

/**
 * show introduction text screen
 */
public final class OnboardingOneFragment extends Fragment {

    /**
     * Null whenever the fragment has no view; readers must not assume it is set.
     */
    public OnboardingOneBinding binding;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View inflated = inflater.inflate(R.layout.fragment_onboarding1, container, false);
        // id of the view reported when a required child is missing
        int missingId = R.id.ivIcon;
        // Each required lookup is preceded by setting missingId, so a failure at tvIntro2 reports
        // R.id.tvIntro2 rather than an earlier id.
        final ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(inflated, R.id.ivIcon);
        if (ivIcon != null) {
            // The spacers are looked up without a null check and may be null in the binding.
            final Space spaceLeft = (Space) ViewBindings.findChildViewById(inflated, R.id.spaceLeft);
            final Space spaceRight = (Space) ViewBindings.findChildViewById(inflated, R.id.spaceRight);
            missingId = R.id.tvIntro1;
            final TextView tvIntro1 = (TextView) ViewBindings.findChildViewById(inflated, R.id.tvIntro1);
            if (tvIntro1 != null) {
                missingId = R.id.tvIntro2;
                final TextView tvIntro2 = (TextView) ViewBindings.findChildViewById(inflated, R.id.tvIntro2);
                if (tvIntro2 != null) {
                    // The cast requires the layout root to be a ConstraintLayout, or a
                    // ClassCastException is thrown.
                    final ConstraintLayout root = (ConstraintLayout) inflated;
                    binding = new OnboardingOneBinding(root, ivIcon, spaceLeft, spaceRight, tvIntro1, tvIntro2);
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    return root;
                }
            }
        }
        // getResourceName gives the full package:type/name string of the id that failed.
        final String resourceName = inflated.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views so they are not retained after the view is destroyed.
        binding = null;
    }
}
