package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dorrovel.batterymonitor.R;

import b3.b_2;

import databinding.OnboardingLastBinding;

import listeners.LinkClickListener;
import listeners.MenuClickListener;

import app.ui.e_2;

/**
 * show last onboarding screen
 */
public final class OnboardingLastFragment extends Fragment {

    @SuppressWarnings("unused")
    public static final int DEFAULT_VALUE = 0;

    public OnboardingLastBinding binding;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        b_2.l(inflater, "inflater");
        final View inflated = inflater.inflate(R.layout.fragment_onboarding_last, container, false);
        // id of the view reported when a required child is missing
        int missingId = R.id.btAgreeAndStart;
        // btAgreeAndStart is read as an ImageView, not a Button, so the layout must declare it as
        // one.
        final ImageView btAgreeAndStart = (ImageView) e_2.C(inflated, R.id.btAgreeAndStart);
        if (btAgreeAndStart != null) {
            missingId = R.id.btPrivacyPolicy;
            final Button btPrivacyPolicy = (Button) e_2.C(inflated, R.id.btPrivacyPolicy);
            if (btPrivacyPolicy != null) {
                missingId = R.id.ivIcon;
                final ImageView ivIcon = (ImageView) e_2.C(inflated, R.id.ivIcon);
                if (ivIcon != null) {
                    // The spaces are not null-checked and may go into the binding as null.
                    final Space spaceLeft = (Space) e_2.C(inflated, R.id.spaceLeft);
                    final Space spaceRight = (Space) e_2.C(inflated, R.id.spaceRight);
                    missingId = R.id.textView;
                    final TextView textView = (TextView) e_2.C(inflated, R.id.textView);
                    if (textView != null) {
                        missingId = R.id.tvIntro1;
                        final TextView tvIntro1 = (TextView) e_2.C(inflated, R.id.tvIntro1);
                        if (tvIntro1 != null) {
                            // The layout root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            final ConstraintLayout root = (ConstraintLayout) inflated;
                            this.binding = new OnboardingLastBinding(root, btAgreeAndStart, btPrivacyPolicy, ivIcon,
                                    spaceLeft, spaceRight, textView, tvIntro1);
                            b_2.k(root, "binding.root");
                            // Click listeners are attached only after every required view is
                            // present. this.binding is read again here because it was only just
                            // assigned.
                            final OnboardingLastBinding binding = this.binding;
                            b_2.j(binding);
                            final ImageView startAppButton = binding.btAgreeAndStart;
                            b_2.k(startAppButton, "binding.btAgreeAndStart");
                            startAppButton.setOnClickListener(new MenuClickListener(this, 2));
                            final OnboardingLastBinding binding2 = this.binding;
                            b_2.j(binding2);
                            final Button privacyPolicyButton = binding2.btPrivacyPolicy;
                            b_2.k(privacyPolicyButton, "binding.btPrivacyPolicy");
                            privacyPolicyButton.setOnClickListener(new LinkClickListener(this, 2));
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing, before any listener is set.
        final String resourceName = inflated.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view reference so the binding is not used after the view is destroyed.
        binding = null;
    }
}
