package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.CapacityDao

public class DaoImpl_CapacityDao(
  private val __db: RoomDatabase,
) : CapacityDao {
  public override suspend fun insert(
    timestamp: Long,
    chargeAmount: Int,
    mAh: Int,
    capacity: Int,
  ) {
    val _sql: String = "INSERT INTO capacityTable (timestamp, chargeAmount, mAh, capacity) VALUES (?, ?, ?, ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, timestamp)
        _stmt.bindLong(2, chargeAmount.toLong())
        _stmt.bindLong(3, mAh.toLong())
        _stmt.bindLong(4, capacity.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
