/*
 * Declares session-log access: fetch or insert a BatteryLogEntry, list entries since a time, look
 * up LogResult and LogSummary records by various ids, and run a raw SQL string.
 */
package db.dao;

import java.util.List;

import entity.BatteryLogEntry;
import model.LogResult;
import model.LogSummary;

public interface SessionDao {
    BatteryLogEntry getSessionById(int id);

    void insertSession(BatteryLogEntry session);

    List<BatteryLogEntry> getSessionsSince(long since);

    LogResult findBySessionId(long id);

    LogResult findByEndId(long id);

    LogSummary getSummaryByStart(long id);

    void executeSql(String query);

    LogResult findByStopId(long id);

    LogResult findByStartId(long id);

    LogSummary getSummaryById(long id);
}
