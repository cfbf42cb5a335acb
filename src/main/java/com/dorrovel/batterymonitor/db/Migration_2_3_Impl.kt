package com.dorrovel.batterymonitor.db

import androidx.sqlite.SQLiteConnection
import androidx.room.migration.Migration

/**
 * Changes nothing in the schema; the database is created fresh at version 11.
 */
internal class Migration_2_3_Impl : Migration(2, 3) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}
