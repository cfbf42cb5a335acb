/*
 * Implements BillingDao and holds only the database it is built with.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import dao.BillingDao

public class DaoImpl_BillingDao(
  private val __db: RoomDatabase,
) : BillingDao
