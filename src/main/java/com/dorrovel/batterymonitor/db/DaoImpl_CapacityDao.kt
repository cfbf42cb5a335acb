/*
 * Writes and lists capacityTable rows. Each method prepares, binds, steps and closes its statement
 * inside performSuspending, which runs writes in a transaction and reads outside one. getAll
 * returns every row as CapacityData, newest first.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.CapacityDao
import model.CapacityData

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
        // Each Int is widened to Long for binding, and the binding order must match the column
        // list in the SQL.
        _stmt.bindLong(2, chargeAmount.toLong())
        _stmt.bindLong(3, mAh.toLong())
        _stmt.bindLong(4, capacity.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<CapacityData> {
    // SELECT * leaves column order to the table, which is why the indexes below are looked up by
    // name.
    val _sql: String = "SELECT * FROM capacityTable ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columns: List<Int> = listOf("timestamp", "chargeAmount", "mAh", "capacity")
            .map { getColumnIndexOrThrow(_stmt, it) }
        val _result: MutableList<CapacityData> = mutableListOf()
        // An empty table gives an empty list. Each value is read as Long and narrowed to Int.
        while (_stmt.step()) {
          _result.add(CapacityData(_stmt.getLong(_columns[0]), _stmt.getLong(_columns[1]).toInt(),
              _stmt.getLong(_columns[2]).toInt(), _stmt.getLong(_columns[3]).toInt()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
