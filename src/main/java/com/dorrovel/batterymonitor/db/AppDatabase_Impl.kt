/*
 * Supplies the concrete database behind AppDatabase: the ten DAO getters, the schema migration
 * steps, the table list used for change tracking and clearing, and the open delegate. Each DAO
 * implementation is built on first request from a lazy holder that receives this database, so
 * later calls get the same instance. Room calls createOpenDelegate, createAutoMigrations and
 * createInvalidationTracker while setting the database up. The same ten table names are given both
 * to the invalidation tracker and to clearAllTables.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import dao.BatteryLogDao
import dao.BillingDao
import dao.CapacityDao
import dao.ChargingLogDao
import dao.CurrentDao
import dao.DebugDao
import dao.HealthLogDao
import dao.PurchaseDao
import dao.ScreenDao
import dao.StatusDao
import database.OpenHelper
import kotlin.reflect.KClass

public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls still construct a single
   * DAO; the same holds for every holder below.
   */
  private val batteryLogDao: Lazy<BatteryLogDao> = lazy {
    DaoImpl_BatteryLogDao(this)
  }

  private val healthLogDao: Lazy<HealthLogDao> = lazy {
    DaoImpl_HealthLogDao(this)
  }

  private val purchaseDao: Lazy<PurchaseDao> = lazy {
    DaoImpl_PurchaseDao(this)
  }

  private val currentDao: Lazy<CurrentDao> = lazy {
    DaoImpl_CurrentDao(this)
  }

  private val chargingLogDao: Lazy<ChargingLogDao> = lazy {
    DaoImpl_ChargingLogDao(this)
  }

  private val screenDao: Lazy<ScreenDao> = lazy {
    DaoImpl_ScreenDao(this)
  }

  private val debugDao: Lazy<DebugDao> = lazy {
    DaoImpl_DebugDao(this)
  }

  private val capacityDao: Lazy<CapacityDao> = lazy {
    DaoImpl_CapacityDao(this)
  }

  private val billingDao: Lazy<BillingDao> = lazy {
    DaoImpl_BillingDao(this)
  }

  private val statusDao: Lazy<StatusDao> = lazy {
    DaoImpl_StatusDao(this)
  }

  /**
   * Returns one step per version pair from 1_2 to 10_11, and the spec map is not read, matching
   * the empty set returned below. For example, opening a version-3 database at version 11 runs 3_4
   * and each later step in order.
   */
  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations = mutableListOf<Migration>()
    _autoMigrations.add(Migration_1_2_Impl())
    _autoMigrations.add(Migration_2_3_Impl())
    _autoMigrations.add(Migration_3_4_Impl())
    _autoMigrations.add(Migration_4_5_Impl())
    _autoMigrations.add(Migration_5_6_Impl())
    _autoMigrations.add(Migration_6_7_Impl())
    _autoMigrations.add(Migration_7_8_Impl())
    _autoMigrations.add(Migration_8_9_Impl())
    _autoMigrations.add(Migration_9_10_Impl())
    _autoMigrations.add(Migration_10_11_Impl())
    return _autoMigrations
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables or views exist, so both maps stay empty and the tracker watches only the
    // ten base tables.
    val _shadowTablesMap = mutableMapOf<String, String>()
    val _viewTables = mutableMapOf<String, Set<String>>()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "BatteryLogTable",
        "ChargingLogTable", "HealthLogTable", "purchaseTable", "DebugTable", "ScreenTable",
        "currentTable", "capacityTable", "billingTable", "statusTable")
  }

  /**
   * The false argument tells Room there are no foreign keys to defer while deleting rows from
   * every listed table.
   */
  public override fun clearAllTables() {
    super.performClear(false, "BatteryLogTable", "ChargingLogTable", "HealthLogTable", "purchaseTable",
        "DebugTable", "ScreenTable", "currentTable", "capacityTable", "billingTable", "statusTable")
  }

  /**
   * Exposes the base class's tracker setup to code in the same module, so it can run on a newly
   * opened connection.
   */
  internal fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  /**
   * OpenHelper gets this database and acts as the delegate that creates, validates and migrates
   * the schema on open.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    return OpenHelper(this)
  }

  /**
   * Empty because none of the migration steps needs a spec object.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    return mutableSetOf()
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Each DAO maps to an empty list, so no DAO declares a type converter class.
    val __typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    __typeConvertersMap.put(BatteryLogDao::class, emptyList())
    __typeConvertersMap.put(HealthLogDao::class, emptyList())
    __typeConvertersMap.put(ChargingLogDao::class, emptyList())
    __typeConvertersMap.put(PurchaseDao::class, emptyList())
    __typeConvertersMap.put(StatusDao::class, emptyList())
    __typeConvertersMap.put(ScreenDao::class, emptyList())
    __typeConvertersMap.put(DebugDao::class, emptyList())
    __typeConvertersMap.put(CapacityDao::class, emptyList())
    __typeConvertersMap.put(BillingDao::class, emptyList())
    __typeConvertersMap.put(CurrentDao::class, emptyList())
    return __typeConvertersMap
  }

  /**
   * Each getter reads its lazy holder, creating the DAO on the first call and returning that
   * instance afterward.
   */
  public override fun getBatteryLogDao(): BatteryLogDao = batteryLogDao.value

  public override fun getHealthLogDao(): HealthLogDao = healthLogDao.value

  public override fun getPurchaseDao(): PurchaseDao = purchaseDao.value

  public override fun getCurrentDao(): CurrentDao = currentDao.value

  public override fun getChargingLogDao(): ChargingLogDao = chargingLogDao.value

  public override fun getScreenDao(): ScreenDao = screenDao.value

  public override fun getDebugDao(): DebugDao = debugDao.value

  public override fun getCapacityDao(): CapacityDao = capacityDao.value

  public override fun getBillingDao(): BillingDao = billingDao.value

  public override fun getStatusDao(): StatusDao = statusDao.value
}
