/*
 * Logs screen state, battery level and a charging flag in ScreenTable. It also returns the times
 * the screen was on since a given moment. Both methods run through performSuspending and close
 * their statement in finally.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.ScreenDao

public class DaoImpl_ScreenDao(
  private val __db: RoomDatabase,
) : ScreenDao {
  public override suspend fun insert(
    timestamp: Long,
    screenOn: Boolean,
    level: Int,
    charging: Boolean,
  ) {
    val _sql: String = "INSERT INTO ScreenTable (timestamp, screenOn, level, charging) VALUES (?, ?, ?, ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, timestamp)
        // Booleans are stored as 1 or 0, which is what the screenOn = 1 filter below matches.
        _stmt.bindLong(2, if (screenOn) 1L else 0L)
        _stmt.bindLong(3, level.toLong())
        _stmt.bindLong(4, if (charging) 1L else 0L)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getScreenOnSince(since: Long): List<Long> {
    // The bound is inclusive and timestamps come oldest first.
    val _sql: String = "SELECT timestamp FROM ScreenTable WHERE screenOn = 1 AND timestamp >= ? ORDER BY timestamp"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, since)
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          // Only timestamp is selected, so reading column 0 by position is enough.
          _result.add(_stmt.getLong(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
