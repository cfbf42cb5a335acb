package data;

import java.util.ArrayList;
import java.util.List;

import db.dao.ChargingLogDao;
import db.dao.HealthLogDao;
import entity.BatteryEvent;
import entity.ChargeSession;
import model.StatEntry;
import repository.BatteryDao;
import results.ChargeStatistics;

/**
 * Loads one figure of the statistics screen from the database and posts it to the repository's
 * LiveData: 0 the latest cold event (type 20), 1 the latest hot event (type 21), 2 the battery
 * errors per health type 3 to 7, any other value the charge averages.
 */
public final class LoadStatsTask implements Runnable {
    public final BatteryDao dao;
    public final int mode;

    public LoadStatsTask(BatteryDao dao, int mode) {
        this.dao = dao;
        this.mode = mode;
    }

    @Override
    public void run() {
        HealthLogDao healthLogDao = dao.database.healthDao();
        if (mode == 0 || mode == 1) {
            BatteryEvent event = healthLogDao.getLatestByType(mode == 0 ? 20 : 21);
            if (event != null) {
                (mode == 0 ? dao.coldEvent : dao.hotEvent).postValue(event);
            }
        } else if (mode == 2) {
            ArrayList<StatEntry> errors = new ArrayList<>();
            for (int type = 3; type <= 7; type++) {
                List<BatteryEvent> events = healthLogDao.getAllByType(type);
                if (!events.isEmpty()) {
                    errors.add(new StatEntry(type, events.get(0).timestamp, events.size()));
                }
            }
            dao.batteryErrors.postValue(errors);
        } else {
            ChargingLogDao chargingLogDao = dao.database.chargingDao();
            ChargeSession first = chargingLogDao.getFirst();
            dao.chargingAverages.postValue(new ChargeStatistics(first != null ? first.startTimestamp : System.currentTimeMillis(),
                    chargingLogDao.getStartLevelCount(), chargingLogDao.getAverageStartLevel(), chargingLogDao.getAverageStopLevel(),
                    chargingLogDao.getAverageChargeAmount(), chargingLogDao.getAverageChargeSpeed()));
        }
    }
}
