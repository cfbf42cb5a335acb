/*
 * Persists battery events in HealthLogTable and reads them back by event type. It follows the same
 * Room pattern as the charging log: an insert adapter and a shared delete statement created in the
 * constructor, writes wrapped in transactions, and reads that map cursor columns by name and
 * always close the cursor and release the query. getAllByType and getLatestByType bind the
 * requested type into a single placeholder. deleteOld removes every row whose type is below 20 and
 * keeps the rest.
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

import entity.BatteryEvent;

public final class HealthLogDaoImpl implements HealthLogDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<BatteryEvent> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public HealthLogDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BatteryEvent>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new event can be inserted without
                // an explicit key. A non-zero id is written as given.
                return "INSERT OR ABORT INTO `HealthLogTable` " +
                        "(`_id`,`timestamp`,`healthEventType`,`healthEventValue`)" +
                        " VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BatteryEvent value) {
                // These bind positions must follow the column order in createQuery. All four
                // values are bound as longs, so a mix-up would not raise an error.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.timestamp);
                statement.bindLong(3, value.healthEventType);
                statement.bindLong(4, value.healthEventValue);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The cut-off is by type, not by age. For example, events of type 5 and 19 are
                // deleted, while type 20 and above survive however old they are.
                return "Delete FROM HealthLogTable WHERE healthEventType < 20";
            }
        };
    }

    @Override
    public void insert(BatteryEvent batteryEvent) {
        database.assertNotSuspendingTransaction();
        // Room throws here on the main thread unless the database allows it. If the insert then
        // fails, the transaction ends unmarked and rolls back.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertionAdapter.insert(batteryEvent);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<BatteryEvent> getAllByType(int eventType) {
        // Returns only events of the requested type, newest timestamp first.
        final String _sql = "SELECT * FROM HealthLogTable"
                + " WHERE healthEventType = ?"
                + " ORDER BY timestamp DESC ";
        // Declares one bind argument; the bindLong call below fills it with the event type before
        // the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, eventType);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTimestamp =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfHealthEventType =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "healthEventType");
            final int _cursorIndexOfHealthEventValue =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "healthEventValue");
            // Pre-sized to the row count. A type with no events yields an empty list rather than
            // null.
            final List<BatteryEvent> _result =
                    new ArrayList<BatteryEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _id =
                        _cursor.getInt(_cursorIndexOfId);
                final long _tmpTimestamp =
                        _cursor.getLong(_cursorIndexOfTimestamp);
                final int _tmpHealthEventType =
                        _cursor.getInt(_cursorIndexOfHealthEventType);
                final int _tmpHealthEventValue =
                        _cursor.getInt(_cursorIndexOfHealthEventValue);
                final BatteryEvent _item =
                        new BatteryEvent(_id, _tmpTimestamp, _tmpHealthEventType,
                                _tmpHealthEventValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteOld() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction, so it is released on both the
        // failure path and the success path below.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            // On failure the delete rolls back, and the statement is still released before the
            // exception is rethrown.
            database.endTransaction();
            deleteStatement.release(_stmt);
            throw e;
        }
        database.endTransaction();
        // hand the cached statement back
        deleteStatement.release(_stmt);
    }

    @Override
    public BatteryEvent getLatestByType(int eventType) {
        // Sorting newest first with LIMIT 1 returns the latest event of the type. If there is
        // none, the result below is null.
        final String _sql = "SELECT * FROM HealthLogTable"
                + " WHERE healthEventType = ?"
                + " ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, eventType);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTimestamp =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfHealthEventType =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "healthEventType");
            final int _cursorIndexOfHealthEventValue =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "healthEventValue");
            final BatteryEvent _result;
            if (_cursor.moveToFirst()) {
                final int _id =
                        _cursor.getInt(_cursorIndexOfId);
                final long _tmpTimestamp =
                        _cursor.getLong(_cursorIndexOfTimestamp);
                final int _tmpHealthEventType =
                        _cursor.getInt(_cursorIndexOfHealthEventType);
                final int _tmpHealthEventValue =
                        _cursor.getInt(_cursorIndexOfHealthEventValue);
                _result = new BatteryEvent(_id, _tmpTimestamp, _tmpHealthEventType, _tmpHealthEventValue);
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
