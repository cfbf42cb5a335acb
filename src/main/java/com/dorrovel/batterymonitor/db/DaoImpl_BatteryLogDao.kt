/*
 * Stores battery readings in BatteryLogTable and returns them by time. Each method writes its SQL,
 * prepares it on the connection that performSuspending lends, binds parameters by position, steps
 * the statement and closes it. Writes pass performSuspending a read-only flag of false and a
 * transaction flag of true, and reads pass the reverse. getSince and deleteOlderThan split time at
 * the same cutoff, so their bounds fit together.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.BatteryLogDao
import storage.BatteryLogEntry

public class DaoImpl_BatteryLogDao(
  private val __db: RoomDatabase,
) : BatteryLogDao {
  public override suspend fun insert(
    timestamp: Long,
    level: Int,
    temperature: Int,
    voltage: Int,
  ) {
    val _sql: String = "INSERT INTO BatteryLogTable (timestamp, level, temperature, voltage) VALUES (?, ?, ?, ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each Int argument is widened with toLong because the statement binds integers only as
        // Long. Placeholders 1 to 4 follow the column list in the SQL.
        _stmt.bindLong(1, timestamp)
        _stmt.bindLong(2, level.toLong())
        _stmt.bindLong(3, temperature.toLong())
        _stmt.bindLong(4, voltage.toLong())
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when binding or step throws, and the
        // exception still reaches the caller.
        _stmt.close()
      }
    }
  }

  public override suspend fun getSince(since: Long): List<BatteryLogEntry> {
    // The bound is inclusive and rows come oldest first. If nothing matches, the result is an
    // empty list.
    val _sql: String = "SELECT timestamp, level, temperature, voltage FROM BatteryLogTable WHERE timestamp >= ? ORDER BY timestamp"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, since)
        // Columns are found by name, and a missing one throws before any row is read.
        val _columns: List<Int> = listOf("timestamp", "level", "temperature", "voltage")
            .map { getColumnIndexOrThrow(_stmt, it) }
        val _result: MutableList<BatteryLogEntry> = mutableListOf()
        while (_stmt.step()) {
          // Stored values are read as Long and narrowed with toInt, so a value outside the Int
          // range would wrap.
          _result.add(BatteryLogEntry(_stmt.getLong(_columns[0]), _stmt.getLong(_columns[1]).toInt(),
              _stmt.getLong(_columns[2]).toInt(), _stmt.getLong(_columns[3]).toInt()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOlderThan(cutoff: Long) {
    // Only rows strictly older than the cutoff are removed. With a cutoff of 1000, a row at 1000
    // survives, and getSince(1000) still returns it.
    val _sql: String = "DELETE FROM BatteryLogTable WHERE timestamp < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
