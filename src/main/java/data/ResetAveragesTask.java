package data;

import repository.BatteryDao;

/**
 * Deletes the stored charges the averages are computed from, then posts the emptied averages.
 */
public final class ResetAveragesTask implements Runnable {
    public final BatteryDao dao;

    public ResetAveragesTask(BatteryDao dao, int mode) {
        this.dao = dao;
    }

    @Override
    public void run() {
        dao.database.chargingDao().deleteAll();
        new LoadStatsTask(dao, 3).run();
    }
}
