/*
 * Implements DebugDao and holds only the database it is built with.
 */
package com.dorrovel.batterymonitor.db

import androidx.room.RoomDatabase
import dao.DebugDao

public class DaoImpl_DebugDao(
  private val __db: RoomDatabase,
) : DebugDao
