package dao;

/**
 * The other version's fourth DAO accessor; no caller calls a member of it.
 */
public interface SummaryDao {
}
