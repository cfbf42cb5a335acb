package model

/**
 * Result of the SessionDao summaries; no caller reads a member of it.
 */
class LogSummary
