/*
 * Inflates the final onboarding layout, looks up its required child views one by one, and wraps
 * them in an OnboardingLastBinding kept in a public field. Once the binding exists, the image
 * button gets a MenuClickListener and the privacy button gets a LinkClickListener, both built with
 * this fragment and the value 2. If any required view is absent, the lookup chain stops and a
 * NullPointerException names the first missing id. The binding exists only between onCreateView
 * and onDestroyView, which clears it.
 */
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

import kotlin.jvm.internal.Intrinsics;

import databinding.OnboardingLastBinding;

import listeners.LinkClickListener;
import listeners.MenuClickListener;

import androidx.viewbinding.ViewBindings;

/**
 * show last onboarding screen
 */
public final class OnboardingLastFragment extends Fragment {

    @SuppressWarnings("unused")
    public static final int DEFAULT_VALUE = 0;

    /**
     * Null before onCreateView succeeds and again after onDestroyView, so code reading it outside
     * that window must check for null.
     */
    public OnboardingLastBinding binding;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View inflated = inflater.inflate(R.layout.old_fragment_onboarding_last, container, false);
        // id of the view reported when a required child is missing
        int missingId = R.id.btAgreeAndStart;
        final ImageView btAgreeAndStart = (ImageView) ViewBindings.findChildViewById(inflated, R.id.btAgreeAndStart);
        if (btAgreeAndStart != null) {
            // missingId is advanced just before each required lookup, so when a check fails it
            // still holds the id that was not found; a layout lacking tvIntro1 ends with missingId
            // equal to R.id.tvIntro1.
            missingId = R.id.btPrivacyPolicy;
            final Button btPrivacyPolicy = (Button) ViewBindings.findChildViewById(inflated, R.id.btPrivacyPolicy);
            if (btPrivacyPolicy != null) {
                missingId = R.id.ivIcon;
                final ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(inflated, R.id.ivIcon);
                if (ivIcon != null) {
                    // The two spacers are not null-checked, so they are optional and may reach the
                    // binding as null.
                    final Space spaceLeft = (Space) ViewBindings.findChildViewById(inflated, R.id.spaceLeft);
                    final Space spaceRight = (Space) ViewBindings.findChildViewById(inflated, R.id.spaceRight);
                    missingId = R.id.textView;
                    final TextView textView = (TextView) ViewBindings.findChildViewById(inflated, R.id.textView);
                    if (textView != null) {
                        missingId = R.id.tvIntro1;
                        final TextView tvIntro1 = (TextView) ViewBindings.findChildViewById(inflated, R.id.tvIntro1);
                        if (tvIntro1 != null) {
                            // The layout's root must be a ConstraintLayout; any other root type
                            // throws ClassCastException here.
                            final ConstraintLayout root = (ConstraintLayout) inflated;
                            this.binding = new OnboardingLastBinding(root, btAgreeAndStart, btPrivacyPolicy, ivIcon,
                                    spaceLeft, spaceRight, textView, tvIntro1);
                            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                            // The listeners are attached through the stored field rather than the
                            // locals, so each read of it is null-checked first.
                            final OnboardingLastBinding binding = this.binding;
                            Intrinsics.checkNotNull(binding);
                            final ImageView startAppButton = binding.btAgreeAndStart;
                            Intrinsics.checkNotNullExpressionValue(startAppButton, "binding.btAgreeAndStart");
                            startAppButton.setOnClickListener(new MenuClickListener(this, 2));
                            final OnboardingLastBinding binding2 = this.binding;
                            Intrinsics.checkNotNull(binding2);
                            final Button privacyPolicyButton = binding2.btPrivacyPolicy;
                            Intrinsics.checkNotNullExpressionValue(privacyPolicyButton, "binding.btPrivacyPolicy");
                            privacyPolicyButton.setOnClickListener(new LinkClickListener(this, 2));
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when a required view was not found; getResourceName turns the id into its
        // package:type/name form for the message.
        final String resourceName = inflated.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed views be collected while the fragment instance
        // itself may stay alive.
        binding = null;
    }
}
