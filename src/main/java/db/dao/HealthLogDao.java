/*
 * Declares storage operations for battery events: insert, per-type lookups and a bulk delete.
 */
package db.dao;

import java.util.List;

import entity.BatteryEvent;

public interface HealthLogDao {
    BatteryEvent getLatestByType(int eventType);

    List<BatteryEvent> getAllByType(int eventType);

    void insert(BatteryEvent batteryEvent);

    void deleteOld();
}
