/*
 * Wraps the Room AppDatabase to write battery events, readings and charge sessions, and to read
 * readings back. Event and reading inserts are queued on AppDatabase.ioExecutor. insertSession,
 * deleteOlderThan and getReadingsSince run on the caller's thread, so callers keep them off the
 * main thread; PurgeOldEntriesTask is how the delete is moved onto ioExecutor.
 */
package repository;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

import com.dorrovel.bamowiplus.db.AppDatabase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import entity.BatteryEvent;
import entity.BatteryLogEntry;
import entity.ChargeSession;
import model.StatEntry;
import results.ChargeStatistics;

/**
 * The service's access to the other version's database; getInstance builds the database once.
 */
public final class BatteryDao {
    public static volatile BatteryDao INSTANCE;

    public final AppDatabase database;

    public BatteryDao(AppDatabase database) {
        this.database = database;
    }

    /**
     * Double-checked locking on a volatile field. The unlocked check skips the lock once the
     * instance exists, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static BatteryDao getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (BatteryDao.class) {
                if (INSTANCE == null) {
                    // Reuses a database already built under AppDatabase.INSTANCE, so callers share
                    // one Room instance for the file battery_log_database.
                    if (AppDatabase.INSTANCE == null) {
                        AppDatabase.INSTANCE = Room.databaseBuilder(application, AppDatabase.class, "battery_log_database").build();
                    }
                    INSTANCE = new BatteryDao(AppDatabase.INSTANCE);
                }
            }
        }
        return INSTANCE;
    }

    public void insertEvent(BatteryEvent event) {
        AppDatabase.ioExecutor.execute(() -> database.healthDao().insert(event));
    }

    public void insertReading(long timestamp, int level, int temperature, int voltage) {
        // The date text is formatted on the calling thread, in the default locale and time zone,
        // and stored beside the raw timestamp.
        String dateTime = DateFormat.getDateTimeInstance().format(new Date(timestamp));
        AppDatabase.ioExecutor.execute(() -> database.sessionDao().insertSession(new BatteryLogEntry(0, timestamp, level, temperature, voltage, dateTime)));
    }

    public void insertSession(ChargeSession session) {
        database.chargingDao().insert(session);
    }

    public void deleteOlderThan(long cutoff) {
        // This is raw SQL with a bound parameter: each row whose timestamp is strictly below
        // cutoff is deleted, and a row at exactly cutoff stays.
        database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM BatteryLogTable WHERE timestamp < ?", new Object[]{cutoff});
    }

    public List<BatteryLogEntry> getReadingsSince(long since) {
        return database.sessionDao().getSessionsSince(since);
    }

    public final MutableLiveData<BatteryEvent> coldEvent = new MutableLiveData<>();
    public final MutableLiveData<BatteryEvent> hotEvent = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<StatEntry>> batteryErrors = new MutableLiveData<>();
    public final MutableLiveData<ChargeStatistics> chargingAverages = new MutableLiveData<>();
    public final MutableLiveData<List<BatteryEvent>> latestEvent = new MutableLiveData<>();
}
