package app.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import db.dao.HealthLogDao;
import entity.BatteryEvent;
import repository.BatteryDao;

/**
 * Loads the stored health events (BatteryManager health codes) and temperature events (20 low,
 * 21 high), newest first, for the events timeline.
 */
public final class DaoTask implements Runnable {
    public static final int[] EVENT_TYPES = {1, 3, 4, 5, 6, 7, 20, 21};

    public final BatteryDao dao;

    public DaoTask(BatteryDao dao, int mode) {
        this.dao = dao;
    }

    @Override
    public void run() {
        HealthLogDao healthLogDao = dao.database.healthDao();
        List<BatteryEvent> events = new ArrayList<>();
        for (int type : EVENT_TYPES) {
            events.addAll(healthLogDao.getAllByType(type));
        }
        Collections.sort(events, Comparator.comparingLong((BatteryEvent event) -> event.timestamp).reversed());
        dao.latestEvent.postValue(events);
    }
}
