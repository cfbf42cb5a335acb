/*
 * Inflates the second onboarding layout and collects its icon, two text views and optional spacers
 * into an OnboardingTwoBinding held in a public field. The required views are checked in a fixed
 * order, and the first one found missing is named in a NullPointerException. The binding is
 * assigned on view creation and set back to null on view destruction.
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

import databinding.OnboardingTwoBinding;

import androidx.viewbinding.ViewBindings;

/**
 * show second onboarding screen
 */
public final class OnboardingTwoFragment extends Fragment {

    /**
     * Only valid between onCreateView and onDestroyView; null at any other time.
     */
    public OnboardingTwoBinding binding;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View inflated = inflater.inflate(R.layout.fragment_onboarding2, container, false);
        // id of the view reported when a required child is missing
        int missingId = R.id.ivIcon;
        // missingId is updated just before each required lookup, so if tvIntro21 is absent the
        // error names R.id.tvIntro21.
        final ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(inflated, R.id.ivIcon);
        if (ivIcon != null) {
            // No null check follows these lookups, so the spacers are optional in the layout.
            final Space spaceLeft = (Space) ViewBindings.findChildViewById(inflated, R.id.spaceLeft);
            final Space spaceRight = (Space) ViewBindings.findChildViewById(inflated, R.id.spaceRight);
            missingId = R.id.tvIntro21;
            final TextView tvIntro21 = (TextView) ViewBindings.findChildViewById(inflated, R.id.tvIntro21);
            if (tvIntro21 != null) {
                missingId = R.id.tvIntro22;
                final TextView tvIntro22 = (TextView) ViewBindings.findChildViewById(inflated, R.id.tvIntro22);
                if (tvIntro22 != null) {
                    // The root view must be a ConstraintLayout for this cast to succeed.
                    final ConstraintLayout root = (ConstraintLayout) inflated;
                    binding = new OnboardingTwoBinding(root, ivIcon, spaceLeft, spaceRight, tvIntro21, tvIntro22);
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    return root;
                }
            }
        }
        // Only reached after a failed check; the id is turned into its full resource name for the
        // exception text.
        final String resourceName = inflated.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field lets the old view hierarchy be collected even if the fragment
        // instance lives on.
        binding = null;
    }
}
