/*
 * Persists charge sessions in ChargingLogTable. Inserts go through an EntityInsertAdapter that
 * binds all sixteen columns from a ChargeSession. Reads rebuild sessions from named columns, and
 * the eight min/max readings stay nullable in both directions. Every call runs inside
 * performSuspending, with writes in a transaction and reads without one, and each hand-prepared
 * statement is closed in a finally block.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import dao.ChargingLogDao
import model.ChargeSession

public class DaoImpl_ChargingLogDao(
  private val __db: RoomDatabase,
) : ChargingLogDao {
  /**
   * Built once with the DAO and reused for each insert: createQuery supplies the SQL, and bind
   * fills it from one session.
   */
  private val __insertAdapterOfChargeSession: EntityInsertAdapter<ChargeSession> = object : EntityInsertAdapter<ChargeSession>() {
    // INSERT OR ABORT makes a constraint conflict throw and undoes this statement. nullif turns an
    // id of 0 into NULL, so a session that has not been stored yet does not write the key 0. Any
    // other id is inserted as given.
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `ChargingLogTable` (`_id`,`startTimestamp`,`startLevel`,`stopTimestamp`,`stopLevel`,`chargeAmount`,`chargerType`,`chargeSpeed`,`tempMin`,`tempMax`,`voltMin`,`voltMax`,`ampereMin`,`ampereMax`,`wattMin`,`wattMax`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ChargeSession) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.startTimestamp)
      statement.bindLong(3, entity.startLevel.toLong())
      statement.bindLong(4, entity.stopTimestamp)
      statement.bindLong(5, entity.stopLevel.toLong())
      statement.bindLong(6, entity.chargeAmount.toLong())
      statement.bindLong(7, entity.chargerType.toLong())
      statement.bindLong(8, entity.chargeSpeed.toLong())
      // The readings are listed in column order, so the loop index maps onto placeholders: tempMin
      // goes to 9, tempMax to 10 and wattMax to 16.
      val _readings: List<Int?> = listOf(entity.tempMin, entity.tempMax, entity.voltMin, entity.voltMax,
          entity.ampereMin, entity.ampereMax, entity.wattMin, entity.wattMax)
      for ((_i, _reading) in _readings.withIndex()) {
        if (_reading == null) {
          // A missing reading is stored as NULL rather than 0, so it can be told apart from a real
          // zero when read back.
          statement.bindNull(9 + _i)
        } else {
          statement.bindLong(9 + _i, _reading.toLong())
        }
      }
    }
  }

  /**
   * The adapter's insert runs inside the write transaction that performSuspending opens.
   */
  public override suspend fun insert(chargeSession: ChargeSession): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChargeSession.insert(_connection, chargeSession)
  }

  public override suspend fun getAll(): List<ChargeSession> {
    // Sessions come back by stop time, most recent first.
    val _sql: String = "SELECT * FROM ChargingLogTable ORDER BY stopTimestamp DESC "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // _id is looked up last, so its index sits at 15 and matches the id that the constructor
        // takes last.
        val _columns: List<Int> = listOf("startTimestamp", "startLevel", "stopTimestamp", "stopLevel",
            "chargeAmount", "chargerType", "chargeSpeed", "tempMin", "tempMax", "voltMin", "voltMax",
            "ampereMin", "ampereMax", "wattMin", "wattMax", "_id").map { getColumnIndexOrThrow(_stmt, it) }
        val _result: MutableList<ChargeSession> = mutableListOf()
        while (_stmt.step()) {
          // Indexes 7 to 14 are the eight readings. isNull is checked first because getLong on a
          // NULL column yields 0.
          val _readings: List<Int?> = (7..14).map { if (_stmt.isNull(_columns[it])) null else _stmt.getLong(_columns[it]).toInt() }
          _result.add(ChargeSession(_stmt.getLong(_columns[0]), _stmt.getLong(_columns[1]).toInt(),
              _stmt.getLong(_columns[2]), _stmt.getLong(_columns[3]).toInt(), _stmt.getLong(_columns[4]).toInt(),
              _stmt.getLong(_columns[5]).toInt(), _stmt.getLong(_columns[6]).toInt(),
              _readings[0], _readings[1], _readings[2], _readings[3],
              _readings[4], _readings[5], _readings[6], _readings[7],
              _stmt.getLong(_columns[15]).toInt()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: Int) {
    // An id with no matching row deletes nothing and raises no error.
    val _sql: String = "DELETE FROM ChargingLogTable WHERE _id = ?"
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

  public override suspend fun deleteZeroEntries() {
    // Only sessions whose chargeAmount is exactly 0 are removed; negative amounts are kept.
    val _sql: String = "DELETE FROM ChargingLogTable WHERE chargeAmount = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
