/*
 * Implements SessionDao by hand over Room. One insertion adapter writes BatteryLogEntry rows, and
 * both lookups share read(), which maps each row to an entry and closes the cursor and releases
 * the statement even when mapping fails. executeSql runs raw SQL straight on the writable
 * database.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import db.dao.SessionDao;
import entity.BatteryLogEntry;
import model.LogResult;
import model.LogSummary;

/**
 * SessionDao over BatteryLogTable. The lookups that answer a LogResult or LogSummary have no known
 * query and no caller; they throw.
 */
public final class SessionDaoImpl implements SessionDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<BatteryLogEntry> insertionAdapter;

    public SessionDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter binds each entry's six fields to the placeholders in column order.
        this.insertionAdapter = new EntityInsertionAdapter<BatteryLogEntry>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, which leaves the table to assign the key if
                // _id is its integer primary key; any other id is written as given, and OR ABORT
                // fails the insert on a clash.
                return "INSERT OR ABORT INTO `BatteryLogTable` " +
                        "(`_id`,`timestamp`,`level`,`temperature`,`voltage`,`dateTime`)" +
                        " VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BatteryLogEntry value) {
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.timestamp);
                statement.bindLong(3, value.level);
                statement.bindLong(4, value.temperature);
                statement.bindLong(5, value.voltage);
                // dateTime is bound with bindString, so it needs a non-null value.
                statement.bindString(6, value.dateTime);
            }
        };
    }

    @Override
    public void insertSession(BatteryLogEntry session) {
        // This is a blocking insert: it throws on the main thread or inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertionAdapter.insert(session);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so a failed insert
            // rolls back.
            database.endTransaction();
        }
    }

    @Override
    public BatteryLogEntry getSessionById(int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BatteryLogTable WHERE _id = ?", 1);
        _statement.bindLong(1, id);
        final List<BatteryLogEntry> _result = read(_statement);
        // Returns null when no row has this id, else the first match.
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public List<BatteryLogEntry> getSessionsSince(long since) {
        // The bound is inclusive and rows come oldest first; an empty table gives an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BatteryLogTable WHERE timestamp >= ? ORDER BY timestamp", 1);
        _statement.bindLong(1, since);
        return read(_statement);
    }

    @Override
    public void executeSql(String query) {
        // Runs outside any transaction and returns nothing; only a call on the main thread is
        // refused.
        database.assertNotMainThread();
        database.getOpenHelper().getWritableDatabase().execSQL(query);
    }

    @Override
    public LogResult findBySessionId(long id) {
        throw new UnsupportedOperationException("findBySessionId");
    }

    @Override
    public LogResult findByEndId(long id) {
        throw new UnsupportedOperationException("findByEndId");
    }

    @Override
    public LogSummary getSummaryByStart(long id) {
        throw new UnsupportedOperationException("getSummaryByStart");
    }

    @Override
    public LogResult findByStopId(long id) {
        throw new UnsupportedOperationException("findByStopId");
    }

    @Override
    public LogResult findByStartId(long id) {
        throw new UnsupportedOperationException("findByStartId");
    }

    @Override
    public LogSummary getSummaryById(long id) {
        throw new UnsupportedOperationException("getSummaryById");
    }

    /**
     * Both lookups use this; columns are found by name, so a missing column throws instead of
     * being misread.
     */
    private List<BatteryLogEntry> read(RoomSQLiteQuery _statement) {
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The list is sized from the cursor's row count, so it does not need to grow while
            // filling.
            final List<BatteryLogEntry> _result = new ArrayList<BatteryLogEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new BatteryLogEntry(
                        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "_id")),
                        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")),
                        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "level")),
                        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "temperature")),
                        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "voltage")),
                        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime"))));
            }
            return _result;
        } finally {
            // Runs even when mapping throws; release hands the query back to Room's pool, so the
            // statement must not be used afterwards.
            _cursor.close();
            _statement.release();
        }
    }
}
