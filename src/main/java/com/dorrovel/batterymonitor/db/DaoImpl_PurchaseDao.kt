/*
 * Implements PurchaseDao and holds only the database it is built with.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import dao.PurchaseDao

public class DaoImpl_PurchaseDao(
  private val __db: RoomDatabase,
) : PurchaseDao
