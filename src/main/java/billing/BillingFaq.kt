package billing

/**
 * One question of the billing help with its answer.
 */
data class BillingFaq(val question: String, val answer: String)
