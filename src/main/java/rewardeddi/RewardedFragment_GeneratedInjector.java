package rewardeddi;

/**
 * Marks the fragment component that injects RewardedFragment.
 */
public interface RewardedFragment_GeneratedInjector {
}
