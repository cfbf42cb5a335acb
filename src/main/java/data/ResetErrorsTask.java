package data;

import repository.BatteryDao;

/**
 * Deletes the stored battery errors (health events, types below 20), then posts the emptied
 * counts.
 */
public final class ResetErrorsTask implements Runnable {
    public final BatteryDao dao;

    public ResetErrorsTask(BatteryDao dao, int mode) {
        this.dao = dao;
    }

    @Override
    public void run() {
        dao.database.healthDao().deleteOld();
        new LoadStatsTask(dao, 2).run();
    }
}
