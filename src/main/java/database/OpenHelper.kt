/*
 * Builds, drops and checks the schema from one ordered map of tables, so creating, dropping and
 * validating all read the same column lists. createAllTables turns each entry into a CREATE TABLE
 * statement and then records the identity hash in room_master_table. dropAllTables removes the
 * same tables by name. onValidateSchema rebuilds the expected TableInfo of each table and compares
 * it with what the open connection reports. onOpen hands the connection to the database's
 * invalidation tracker.
 */
package database

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dorrovel.batterymonitor.db.AppDatabase_Impl

/**
 * Creates and checks the schema of version 11 (the hash is the MD5 of its CREATE statements).
 * Every table has an autoincrement `_id` key; all other columns are INTEGER, NOT NULL unless
 * marked nullable with a trailing "?".
 */
public class OpenHelper(private val database: AppDatabase_Impl) :
    RoomOpenDelegate(11, "ef576ea10d54569b8964e3f5e2747935", "ef576ea10d54569b8964e3f5e2747935") {

  /**
   * linkedMapOf keeps insertion order, so tables are created, dropped and checked in this order.
   * An empty column list yields a table holding only `_id`.
   */
  private val tables: Map<String, List<String>> = linkedMapOf(
      "BatteryLogTable" to listOf("timestamp", "level", "temperature", "voltage"),
      "ChargingLogTable" to listOf("startTimestamp", "startLevel", "stopTimestamp", "stopLevel", "chargeAmount",
          "chargerType", "chargeSpeed", "tempMin?", "tempMax?", "voltMin?", "voltMax?", "ampereMin?", "ampereMax?",
          "wattMin?", "wattMax?"),
      "HealthLogTable" to listOf("timestamp", "healthEventType", "healthEventValue"),
      "purchaseTable" to listOf(),
      "DebugTable" to listOf(),
      "ScreenTable" to listOf("timestamp", "screenOn", "level", "charging"),
      "currentTable" to listOf("timestamp", "current"),
      "capacityTable" to listOf("timestamp", "chargeAmount", "mAh", "capacity"),
      "billingTable" to listOf(),
      "statusTable" to listOf())

  public override fun createAllTables(connection: SQLiteConnection) {
    for ((_table, _columns) in tables) {
      // For example, "tempMin?" becomes `tempMin` INTEGER, while "level" becomes `level` INTEGER
      // NOT NULL.
      val _definitions = _columns.map { if (it.endsWith("?")) "`${it.dropLast(1)}` INTEGER" else "`$it` INTEGER NOT NULL" }
      // Because of IF NOT EXISTS, running this over tables that already exist does not fail.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `$_table` (" +
          (listOf("`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL") + _definitions).joinToString(", ") + ")")
    }
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // The fixed row id 42 with INSERT OR REPLACE keeps a single hash row, however often creation
    // runs.
    val _stmt = connection.prepare("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)")
    try {
      _stmt.bindText(1, identityHash)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun dropAllTables(connection: SQLiteConnection) {
    for (_table in tables.keys) {
      connection.execSQL("DROP TABLE IF EXISTS `$_table`")
    }
  }

  public override fun onCreate(connection: SQLiteConnection) {
  }

  public override fun onOpen(connection: SQLiteConnection) {
    database.initInvalidationTracker(connection)
  }

  public override fun onPreMigrate(connection: SQLiteConnection) {
    // Full-text-search sync triggers are removed before any migration step runs.
    dropFtsSyncTriggers(connection)
  }

  public override fun onPostMigrate(connection: SQLiteConnection) {
  }

  public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
    for ((_table, _columns) in tables) {
      val _columnsMap = mutableMapOf<String, TableInfo.Column>()
      _columnsMap.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      for (_column in _columns) {
        val _name = _column.removeSuffix("?")
        // notNull is true only when removeSuffix left the name unchanged, meaning it had no "?".
        // The primary-key position is 0 for every ordinary column, while `_id` above gets position
        // 1.
        _columnsMap.put(_name, TableInfo.Column(_name, "INTEGER", _name == _column, 0, null, TableInfo.CREATED_FROM_ENTITY))
      }
      val _info = TableInfo(_table, _columnsMap, mutableSetOf(), mutableSetOf())
      val _existing = TableInfo.read(connection, _table)
      // The first table that differs ends the check. The message carries the expected and found
      // info for that table only.
      if (!_info.equals(_existing)) {
        return RoomOpenDelegate.ValidationResult(false, "$_table.\n Expected:\n$_info\n Found:\n$_existing")
      }
    }
    return RoomOpenDelegate.ValidationResult(true, null)
  }
}
