package model

/**
 * Result of the SessionDao lookups by id; no caller reads a member of it.
 */
class LogResult
