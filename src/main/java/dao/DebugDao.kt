package dao

import androidx.room.Dao

/**
 * Nothing in the app reads or writes this table yet.
 */
@Dao
interface DebugDao
