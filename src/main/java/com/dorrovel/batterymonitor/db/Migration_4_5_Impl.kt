package com.dorrovel.batterymonitor.db

import androidx.sqlite.SQLiteConnection
import androidx.room.migration.Migration

/**
 * Changes nothing in the schema; the database is created fresh at version 11.
 */
internal class Migration_4_5_Impl : Migration(4, 5) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}
