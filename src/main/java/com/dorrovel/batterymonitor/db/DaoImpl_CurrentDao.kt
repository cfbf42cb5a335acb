/*
 * Saves batches of current readings to currentTable and reads them all back, oldest first.
 * insertAll hands the whole list to a reusable EntityInsertAdapter inside one write transaction.
 * getAll maps each row into CurrentData by named column.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.CurrentDao
import model.CurrentData

public class DaoImpl_CurrentDao(
  private val __db: RoomDatabase,
) : CurrentDao {
  private val __insertAdapterOfCurrentData: EntityInsertAdapter<CurrentData> = object : EntityInsertAdapter<CurrentData>() {
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `currentTable` (`timestamp`,`current`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CurrentData) {
      statement.bindLong(1, entity.timestamp)
      statement.bindLong(2, entity.current.toLong())
    }
  }

  /**
   * All items share one transaction, so a failing row makes the call throw and the whole batch
   * roll back. An empty list writes nothing.
   */
  public override suspend fun insertAll(currentList: List<CurrentData>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCurrentData.insert(_connection, currentList)
  }

  public override suspend fun getAll(): List<CurrentData> {
    val _sql: String = "SELECT * FROM currentTable ORDER BY timestamp"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columns: List<Int> = listOf("timestamp", "current").map { getColumnIndexOrThrow(_stmt, it) }
        val _result: MutableList<CurrentData> = mutableListOf()
        while (_stmt.step()) {
          // current is read as Long and narrowed with toInt. An empty table gives an empty list.
          _result.add(CurrentData(_stmt.getLong(_columns[0]), _stmt.getLong(_columns[1]).toInt()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
