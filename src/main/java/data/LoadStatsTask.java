package data;

import repository.BatteryDao;

/**
 * Smallest stand-in for the statistics' load task (written by its owner), so that Home compiles.
 */
public final class LoadStatsTask implements Runnable {
    public final BatteryDao dao;
    public final int kind;

    public LoadStatsTask(BatteryDao dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
