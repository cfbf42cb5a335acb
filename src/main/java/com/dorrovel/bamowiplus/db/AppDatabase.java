/*
 * Abstract Room database with four DAO accessors, implemented by AppDatabase_Impl. It holds a
 * volatile INSTANCE slot for a shared instance and a two-thread pool for background work.
 */
package com.dorrovel.bamowiplus.db;

import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import db.dao.ChargingLogDao;
import db.dao.HealthLogDao;
import db.dao.SessionDao;
import dao.SummaryDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase INSTANCE;
    public static final Companion Companion = new Companion(null);
    public static final ExecutorService ioExecutor = Executors.newFixedThreadPool(2);

    public abstract ChargingLogDao chargingDao();
    public abstract HealthLogDao healthDao();
    public abstract SessionDao sessionDao();
    public abstract SummaryDao summaryDao();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }

    /**
     * This is the same pool object as ioExecutor, so work queued through either name shares the
     * same two threads.
     */
    public static final ExecutorService executor = ioExecutor;
}
