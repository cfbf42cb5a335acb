/*
 * Declares the database as an abstract RoomDatabase with one abstract getter per DAO;
 * AppDatabase_Impl subclasses it and creates each DAO lazily on first call.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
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

abstract class AppDatabase : RoomDatabase() {
    /**
     * Adding a getter here also needs an override in AppDatabase_Impl, or that concrete subclass
     * stops compiling.
     */
    abstract fun getBatteryLogDao(): BatteryLogDao
    abstract fun getHealthLogDao(): HealthLogDao
    abstract fun getChargingLogDao(): ChargingLogDao
    abstract fun getStatusDao(): StatusDao
    abstract fun getScreenDao(): ScreenDao
    abstract fun getDebugDao(): DebugDao
    abstract fun getCurrentDao(): CurrentDao
    abstract fun getCapacityDao(): CapacityDao
    abstract fun getBillingDao(): BillingDao
    abstract fun getPurchaseDao(): PurchaseDao
}
