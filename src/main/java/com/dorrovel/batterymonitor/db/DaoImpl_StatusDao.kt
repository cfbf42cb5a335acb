/*
 * Implements StatusDao and holds only the database it is built with.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import dao.StatusDao

public class DaoImpl_StatusDao(
  private val __db: RoomDatabase,
) : StatusDao
