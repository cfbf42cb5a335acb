package data;

import repository.BatteryDao;

/**
 * Queued by the temperature charts with the start of their range, for statistics that no page
 * shows; it has nothing to load.
 */
public final class TemperatureStatsTask implements Runnable {
    public final BatteryDao dao;
    public final long since;

    public TemperatureStatsTask(BatteryDao dao, long since) {
        this.dao = dao;
        this.since = since;
    }

    @Override
    public void run() {
    }
}
