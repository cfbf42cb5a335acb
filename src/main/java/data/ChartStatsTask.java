package data;

import repository.BatteryDao;

/**
 * Queued by the level (mode 1) and voltage (mode 2) charts with the start of their range, for
 * statistics that no page shows; it has nothing to load.
 */
public final class ChartStatsTask implements Runnable {
    public final BatteryDao dao;
    public final long since;
    public final int mode;

    public ChartStatsTask(BatteryDao dao, long since, int mode) {
        this.dao = dao;
        this.since = since;
        this.mode = mode;
    }

    @Override
    public void run() {
    }
}
