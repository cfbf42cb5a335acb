package billingdi;

/**
 * Marks the fragment component that injects BillingFragment.
 */
public interface BillingFragment_GeneratedInjector {
}
