package onboardingdi;

/**
 * Marks the fragment component that injects OnboardingFragmentLast.
 */
public interface OnboardingFragmentLast_GeneratedInjector {
}
