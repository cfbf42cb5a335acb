package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.HealthLogDao

public class DaoImpl_HealthLogDao(
  private val __db: RoomDatabase,
) : HealthLogDao {
  public override suspend fun insert(
    timestamp: Long,
    healthEventType: Int,
    healthEventValue: Int,
  ) {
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
}
