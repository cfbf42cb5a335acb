package data

/**
 * Held by the rewarded screen; it has no members of its own.
 */
class RewardedAdapter
