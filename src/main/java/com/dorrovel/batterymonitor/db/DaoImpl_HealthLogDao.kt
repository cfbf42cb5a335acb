/*
 * Records health events in HealthLogTable, and lists them or deletes them by _id. Each method
 * prepares its SQL on the connection from performSuspending and closes the statement in finally.
 * Writes run inside a transaction and reads run outside one.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.HealthLogDao
import entity.BatteryEvent

public class DaoImpl_HealthLogDao(
  private val __db: RoomDatabase,
) : HealthLogDao {
  public override suspend fun insert(
    timestamp: Long,
    healthEventType: Int,
    healthEventValue: Int,
  ) {
    // _id is left out of the insert so the database supplies it; getAll reads it back.
    val _sql: String = "INSERT INTO HealthLogTable (timestamp, healthEventType, healthEventValue) VALUES (?, ?, ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, timestamp)
        _stmt.bindLong(2, healthEventType.toLong())
        _stmt.bindLong(3, healthEventValue.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<BatteryEvent> {
    // The newest events come first, and an empty table gives an empty list.
    val _sql: String = "SELECT * FROM HealthLogTable ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Index 0 is _id, and the order here matches BatteryEvent's arguments: id, timestamp,
        // event type, event value.
        val _columns: List<Int> = listOf("_id", "timestamp", "healthEventType", "healthEventValue")
            .map { getColumnIndexOrThrow(_stmt, it) }
        val _result: MutableList<BatteryEvent> = mutableListOf()
        while (_stmt.step()) {
          _result.add(BatteryEvent(_stmt.getLong(_columns[0]).toInt(), _stmt.getLong(_columns[1]),
              _stmt.getLong(_columns[2]).toInt(), _stmt.getLong(_columns[3]).toInt()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: Int) {
    // Deleting an id that is not present changes nothing and raises no error.
    val _sql: String = "DELETE FROM HealthLogTable WHERE _id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
