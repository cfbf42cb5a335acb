package com.dorrovel.batterymonitor.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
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

  public override suspend fun insertAll(currentList: List<CurrentData>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCurrentData.insert(_connection, currentList)
  }
}
