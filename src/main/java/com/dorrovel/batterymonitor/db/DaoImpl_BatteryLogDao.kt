package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.BatteryLogDao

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
        _stmt.bindLong(1, timestamp)
        _stmt.bindLong(2, level.toLong())
        _stmt.bindLong(3, temperature.toLong())
        _stmt.bindLong(4, voltage.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
