package com.dorrovel.batterymonitor.db

import androidx.sqlite.SQLiteConnection
import androidx.room.migration.Migration

/**
 * Changes nothing in the schema; the database is created fresh at version 11.
 */
internal class Migration_8_9_Impl : Migration(8, 9) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}
