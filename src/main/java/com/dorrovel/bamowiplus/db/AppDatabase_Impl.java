/*
 * Concrete Room database at schema version 1 with three log tables. createOpenHelper wraps a
 * delegate in a RoomOpenHelper, and the helper factory from the configuration builds the SQLite
 * helper from it. The delegate creates, drops and validates the tables, records the identity hash
 * and forwards lifecycle events to registered callbacks. The InvalidationTracker watches the same
 * three tables, and clearAllTables empties them in one transaction before compacting the file.
 * Each DAO getter builds its implementation on first call and caches it in a volatile field under
 * a lock on this, so every later call returns that same object.
 */
package com.dorrovel.bamowiplus.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import db.dao.ChargingLogDao;
import db.dao.HealthLogDao;
import db.dao.SessionDao;
import dao.SessionDaoImpl;
import dao.SummaryDao;
import db.dao.ChargingLogDaoImpl;
import db.dao.HealthLogDaoImpl;

import impl.SummaryDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile lets a getter's unlocked null check see a DAO that another thread has fully built
   * under the lock.
   */
  public volatile SessionDao sessionDao;

  public volatile HealthLogDao healthDao;

  public volatile ChargingLogDao chargingDao;

  public volatile SummaryDao summaryDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) fixes the schema version at 1. The two hash strings after the delegate are the
    // identity hash and the legacy hash, which RoomOpenHelper compares with the hash stored in an
    // existing file when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must match the TableInfo entries built in
        // onValidateSchema, or an existing file fails validation when it opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BatteryLogTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `level` INTEGER NOT NULL, `temperature` INTEGER NOT NULL, `voltage` INTEGER NOT NULL, `dateTime` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChargingLogTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTimestamp` INTEGER NOT NULL, `startLevel` INTEGER NOT NULL, `stopTimestamp` INTEGER NOT NULL, `stopLevel` INTEGER NOT NULL, `chargeAmount` INTEGER NOT NULL, `chargerType` INTEGER NOT NULL, `chargeSpeed` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HealthLogTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `healthEventType` INTEGER NOT NULL, `healthEventValue` INTEGER NOT NULL)");
        // room_master_table keeps one row under a fixed id holding the identity hash. INSERT OR
        // REPLACE overwrites that row instead of adding a second one when tables are created
        // again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2630f0052a84360f5f906075536b54df')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three data tables are dropped. room_master_table stays, and its row is replaced
        // when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `BatteryLogTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ChargingLogTable`");
        _db.execSQL("DROP TABLE IF EXISTS `HealthLogTable`");
        // mCallbacks comes from the base class and may be null when no callbacks were registered,
        // hence the check. Each callback is told after the tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored on the base class and change tracking is set up on it before
        // user callbacks run, so their onOpen sees a database that is ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Any FTS sync triggers are removed before a migration runs. None of the three tables here
        // is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. Column arguments are name, type, notNull, primary-key position, default and
        // origin, so _id is the only key column. The first mismatch returns failure with the
        // table, its entity class and both shapes, and later tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsBatteryLogTable = new HashMap<String, TableInfo.Column>(6);
        _columnsBatteryLogTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryLogTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryLogTable.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryLogTable.put("temperature", new TableInfo.Column("temperature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryLogTable.put("voltage", new TableInfo.Column("voltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryLogTable.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryLogTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatteryLogTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatteryLogTable = new TableInfo("BatteryLogTable", _columnsBatteryLogTable, _foreignKeysBatteryLogTable, _indicesBatteryLogTable);
        final TableInfo _existingBatteryLogTable = TableInfo.read(_db, "BatteryLogTable");
        // For example, if the file stored level as TEXT, the column maps would differ and this
        // message would print both definitions.
        if (! _infoBatteryLogTable.equals(_existingBatteryLogTable)) {
          return new RoomOpenHelper.ValidationResult(false, "BatteryLogTable(com.dorrovel.bamowiplus.model.entities.LogEntity).\n"
                  + " Expected:\n" + _infoBatteryLogTable + "\n"
                  + " Found:\n" + _existingBatteryLogTable);
        }
        final HashMap<String, TableInfo.Column> _columnsChargingLogTable = new HashMap<String, TableInfo.Column>(8);
        _columnsChargingLogTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingLogTable.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingLogTable.put("startLevel", new TableInfo.Column("startLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingLogTable.put("stopTimestamp", new TableInfo.Column("stopTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingLogTable.put("stopLevel", new TableInfo.Column("stopLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingLogTable.put("chargeAmount", new TableInfo.Column("chargeAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingLogTable.put("chargerType", new TableInfo.Column("chargerType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingLogTable.put("chargeSpeed", new TableInfo.Column("chargeSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChargingLogTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChargingLogTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChargingLogTable = new TableInfo("ChargingLogTable", _columnsChargingLogTable, _foreignKeysChargingLogTable, _indicesChargingLogTable);
        final TableInfo _existingChargingLogTable = TableInfo.read(_db, "ChargingLogTable");
        if (! _infoChargingLogTable.equals(_existingChargingLogTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ChargingLogTable(com.dorrovel.bamowiplus.model.entities.ChargingEntity).\n"
                  + " Expected:\n" + _infoChargingLogTable + "\n"
                  + " Found:\n" + _existingChargingLogTable);
        }
        final HashMap<String, TableInfo.Column> _columnsHealthLogTable = new HashMap<String, TableInfo.Column>(4);
        _columnsHealthLogTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthLogTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthLogTable.put("healthEventType", new TableInfo.Column("healthEventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthLogTable.put("healthEventValue", new TableInfo.Column("healthEventValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHealthLogTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHealthLogTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHealthLogTable = new TableInfo("HealthLogTable", _columnsHealthLogTable, _foreignKeysHealthLogTable, _indicesHealthLogTable);
        final TableInfo _existingHealthLogTable = TableInfo.read(_db, "HealthLogTable");
        if (! _infoHealthLogTable.equals(_existingHealthLogTable)) {
          return new RoomOpenHelper.ValidationResult(false, "HealthLogTable(com.dorrovel.bamowiplus.model.entities.HealthEventEntity).\n"
                  + " Expected:\n" + _infoHealthLogTable + "\n"
                  + " Found:\n" + _existingHealthLogTable);
        }
        // Reached only when all three tables match their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2630f0052a84360f5f906075536b54df", "868d2d6da976c42a15d43d9c603428dc");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Room needs a context to locate the database file; a null name on its own is allowed and
    // means in-memory.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // A null name gives an in-memory database. The first false keeps the file out of the no-backup
    // directory, the second allows no data loss on recovery.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
      // There are no FTS shadow tables and no views, so both maps are empty and only the three
      // data tables are tracked for changes.
      final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BatteryLogTable","ChargingLogTable","HealthLogTable");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BatteryLogTable`");
      _db.execSQL("DELETE FROM `ChargingLogTable`");
      _db.execSQL("DELETE FROM `HealthLogTable`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs. If setTransactionSuccessful was not reached because a delete
      // threw, all three deletes roll back.
      super.endTransaction();
      // A full WAL checkpoint writes pending log pages into the main file. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an enclosing transaction is
      // still open, for example when this is called from inside another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each of the four DAOs maps to an empty list, meaning none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SessionDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(HealthLogDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ChargingLogDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SummaryDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set, because no auto-migration specs exist.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // With no auto-migrations, a move past version 1 depends on migrations supplied through the
    // configuration.
    return Arrays.asList();
  }

  @Override
  public ChargingLogDao chargingDao() {
    // This fast path returns the cached DAO without taking the lock once it exists.
    if (chargingDao != null) {
      return chargingDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still build
        // only one ChargingLogDaoImpl.
        if(chargingDao == null) {
          chargingDao = new ChargingLogDaoImpl(this);
        }
        return chargingDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as chargingDao().
   */
  @Override
  public HealthLogDao healthDao() {
    if (healthDao != null) {
      return healthDao;
    } else {
      synchronized(this) {
        if(healthDao == null) {
          healthDao = new HealthLogDaoImpl(this);
        }
        return healthDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as chargingDao().
   */
  @Override
  public SessionDao sessionDao() {
    if (sessionDao != null) {
      return sessionDao;
    } else {
      synchronized(this) {
        if(sessionDao == null) {
          sessionDao = new SessionDaoImpl(this);
        }
        return sessionDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as chargingDao().
   */
  @Override
  public SummaryDao summaryDao() {
    if (summaryDao != null) {
      return summaryDao;
    } else {
      synchronized(this) {
        if(summaryDao == null) {
          summaryDao = new SummaryDaoImpl(this);
        }
        return summaryDao;
      }
    }
  }
}
