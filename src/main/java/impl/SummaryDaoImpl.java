package impl;

import androidx.room.RoomDatabase;

import dao.SummaryDao;

public final class SummaryDaoImpl implements SummaryDao {

    public final RoomDatabase database;

    public SummaryDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
