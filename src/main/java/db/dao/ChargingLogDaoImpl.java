/*
 * Stores and queries charge-session rows in ChargingLogTable through Room's low-level helpers.
 * Writes go through an insert adapter and a shared delete statement, both built once in the
 * constructor. Each write runs in a transaction that commits only when the statement completes.
 * Reads acquire a RoomSQLiteQuery, run it through DBUtil.query and map cursor columns by name into
 * ChargeSession objects or a single aggregate number, closing the cursor and releasing the query
 * in a finally block. The aggregate readers return 0 when no row comes back, while getFirst and
 * getLast return null for an empty table.
 */
package db.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import entity.ChargeSession;

public final class ChargingLogDaoImpl implements ChargingLogDao {

    /**
     * The insertion adapter and the delete statement are bound to this database at construction,
     * so every read and write in this class runs against it.
     */
    public final RoomDatabase database;
    /**
     * Reused for every insert: the INSERT is prepared once and each call rebinds one session's
     * fields.
     */
    public final EntityInsertionAdapter<ChargeSession> insertionAdapter;
    /**
     * Holds the single DELETE used by deleteAll; each acquire must be paired with a release so the
     * cached statement can be handed out again.
     */
    public final SharedSQLiteStatement deleteStatement;

    public ChargingLogDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ChargeSession>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a session built with id 0 is
                // inserted without an explicit key while any other id is written as given. If a
                // non-zero id breaks a uniqueness constraint on the table, OR ABORT makes the
                // statement fail and throw.
                return "INSERT OR ABORT INTO `ChargingLogTable` " +
                        "(`_id`,`startTimestamp`,`startLevel`," +
                        "`stopTimestamp`,`stopLevel`," +
                        "`chargeAmount`,`chargerType`,`chargeSpeed`)" +
                        " VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChargeSession value) {
                // Bind positions 1 to 8 must follow the column order listed in createQuery.
                // Because every value is bound as a long, swapping two lines would store values in
                // the wrong columns without any error.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.startTimestamp);
                statement.bindLong(3, value.startLevel);
                statement.bindLong(4, value.stopTimestamp);
                statement.bindLong(5, value.stopLevel);
                statement.bindLong(6, value.chargeAmount);
                statement.bindLong(7, value.chargerType);
                statement.bindLong(8, value.chargeSpeed);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every logged session is removed.
                return "Delete FROM ChargingLogTable";
            }
        };
    }

    @Override
    public void insert(ChargeSession chargeSession) {
        database.assertNotSuspendingTransaction();
        // Room throws here when the call is made on the main thread, unless the database was built
        // to allow main-thread queries.
        database.assertNotMainThread();
        // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // insert back and the exception reaches the caller.
        database.beginTransaction();
        try {
            insertionAdapter.insert(chargeSession);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<ChargeSession> getAll() {
        // Returns the newest sessions first by stop time. Sessions with equal stop times come back
        // in no defined order.
        final String _sql =
                "SELECT * FROM ChargingLogTable ORDER BY stopTimestamp DESC ";
        // The 0 is the number of bind arguments, because this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each column index is looked up once by name before the loop, so the mapping does not
            // depend on the column order in the table. A missing column makes the lookup throw
            // instead of reading a wrong column.
            final int _cursorIndexOfId =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStartTimestamp =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
            final int _cursorIndexOfStartLevel =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "startLevel");
            final int _cursorIndexOfStopTimestamp =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "stopTimestamp");
            final int _cursorIndexOfStopLevel =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "stopLevel");
            final int _cursorIndexOfChargeAmount =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargeAmount");
            final int _cursorIndexOfChargerType =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargerType");
            final int _cursorIndexOfChargeSpeed =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargeSpeed");
            // The list is pre-sized to the row count. An empty table yields an empty list, not
            // null.
            final List<ChargeSession> _result =
                    new ArrayList<ChargeSession>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _id =
                        _cursor.getInt(_cursorIndexOfId);
                final long _tmpStartTimestamp =
                        _cursor.getLong(_cursorIndexOfStartTimestamp);
                final int _tmpStartLevel =
                        _cursor.getInt(_cursorIndexOfStartLevel);
                final long _tmpStopTimestamp =
                        _cursor.getLong(_cursorIndexOfStopTimestamp);
                final int _tmpStopLevel =
                        _cursor.getInt(_cursorIndexOfStopLevel);
                final int _tmpChargeAmount =
                        _cursor.getInt(_cursorIndexOfChargeAmount);
                final int _tmpChargerType =
                        _cursor.getInt(_cursorIndexOfChargerType);
                final int _tmpChargeSpeed =
                        _cursor.getInt(_cursorIndexOfChargeSpeed);
                // The values are passed in the same field order that the insert adapter binds.
                final ChargeSession _item =
                        new ChargeSession(_id, _tmpStartTimestamp, _tmpStartLevel,
                                _tmpStopTimestamp, _tmpStopLevel, _tmpChargeAmount,
                                _tmpChargerType, _tmpChargeSpeed);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both steps run even when mapping throws: the cursor is closed and the query object
            // is returned to Room's pool for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getAverageChargeAmount() {
        // Only positive amounts count, so sessions that recorded 0 do not pull the average down.
        // For example, amounts 0, 30 and 45 average over 30 and 45 to 37.5, and getInt drops the
        // fraction, returning 37.
        final String _sql =
                "SELECT AVG(chargeAmount) FROM ChargingLogTable WHERE chargeAmount > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // An aggregate query without GROUP BY yields exactly one row, so the 0 branch only
            // covers a cursor that comes back empty. On an empty table that single row holds SQL
            // NULL.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getTotalChargeAmount() {
        final String _sql =
                "SELECT SUM(chargeAmount) FROM ChargingLogTable";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getAverageStartLevel() {
        final String _sql =
                "SELECT AVG(startLevel) FROM ChargingLogTable";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getStartLevelCount() {
        final String _sql =
                "SELECT COUNT(startLevel) FROM ChargingLogTable";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getAverageStopLevel() {
        final String _sql =
                "SELECT AVG(stopLevel) FROM ChargingLogTable";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public float getAverageChargeSpeed() {
        final String _sql =
                "SELECT AVG(chargeSpeed) FROM ChargingLogTable WHERE chargeSpeed > 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0.0f;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins, so both the failure path
        // and the success path must release it.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            // On failure the transaction ends without being marked successful, so the delete rolls
            // back. The statement is released here because the lines after the catch are skipped
            // when the exception is rethrown.
            database.endTransaction();
            deleteStatement.release(_stmt);
            throw e;
        }
        database.endTransaction();
        // hand the cached statement back
        deleteStatement.release(_stmt);
    }

    @Override
    public ChargeSession getLast() {
        final String _sql =
                "SELECT * FROM ChargingLogTable ORDER BY _id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStartTimestamp =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
            final int _cursorIndexOfStartLevel =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "startLevel");
            final int _cursorIndexOfStopTimestamp =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "stopTimestamp");
            final int _cursorIndexOfStopLevel =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "stopLevel");
            final int _cursorIndexOfChargeAmount =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargeAmount");
            final int _cursorIndexOfChargerType =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargerType");
            final int _cursorIndexOfChargeSpeed =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargeSpeed");
            final ChargeSession _result;
            if (_cursor.moveToFirst()) {
                final int _id =
                        _cursor.getInt(_cursorIndexOfId);
                final long _tmpStartTimestamp =
                        _cursor.getLong(_cursorIndexOfStartTimestamp);
                final int _tmpStartLevel =
                        _cursor.getInt(_cursorIndexOfStartLevel);
                final long _tmpStopTimestamp =
                        _cursor.getLong(_cursorIndexOfStopTimestamp);
                final int _tmpStopLevel =
                        _cursor.getInt(_cursorIndexOfStopLevel);
                final int _tmpChargeAmount =
                        _cursor.getInt(_cursorIndexOfChargeAmount);
                final int _tmpChargerType =
                        _cursor.getInt(_cursorIndexOfChargerType);
                final int _tmpChargeSpeed =
                        _cursor.getInt(_cursorIndexOfChargeSpeed);
                _result = new ChargeSession(_id, _tmpStartTimestamp, _tmpStartLevel, _tmpStopTimestamp,
                        _tmpStopLevel, _tmpChargeAmount, _tmpChargerType, _tmpChargeSpeed);
            } else {
                // An empty table gives null here, so callers must check before using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ChargeSession getFirst() {
        final String _sql =
                "SELECT * FROM ChargingLogTable ORDER BY _id ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStartTimestamp =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
            final int _cursorIndexOfStartLevel =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "startLevel");
            final int _cursorIndexOfStopTimestamp =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "stopTimestamp");
            final int _cursorIndexOfStopLevel =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "stopLevel");
            final int _cursorIndexOfChargeAmount =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargeAmount");
            final int _cursorIndexOfChargerType =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargerType");
            final int _cursorIndexOfChargeSpeed =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "chargeSpeed");
            final ChargeSession _result;
            if (_cursor.moveToFirst()) {
                final int _id =
                        _cursor.getInt(_cursorIndexOfId);
                final long _tmpStartTimestamp =
                        _cursor.getLong(_cursorIndexOfStartTimestamp);
                final int _tmpStartLevel =
                        _cursor.getInt(_cursorIndexOfStartLevel);
                final long _tmpStopTimestamp =
                        _cursor.getLong(_cursorIndexOfStopTimestamp);
                final int _tmpStopLevel =
                        _cursor.getInt(_cursorIndexOfStopLevel);
                final int _tmpChargeAmount =
                        _cursor.getInt(_cursorIndexOfChargeAmount);
                final int _tmpChargerType =
                        _cursor.getInt(_cursorIndexOfChargerType);
                final int _tmpChargeSpeed =
                        _cursor.getInt(_cursorIndexOfChargeSpeed);
                _result = new ChargeSession(_id, _tmpStartTimestamp, _tmpStartLevel, _tmpStopTimestamp,
                        _tmpStopLevel, _tmpChargeAmount, _tmpChargerType, _tmpChargeSpeed);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
