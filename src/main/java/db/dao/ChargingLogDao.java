/*
 * Declares the storage operations for charge sessions: insert, read all or the first or last one,
 * clear everything, and compute aggregate figures over logged sessions.
 */
package db.dao;

import java.util.List;

import entity.ChargeSession;

public interface ChargingLogDao {
    void insert(ChargeSession chargeSession);

    List<ChargeSession> getAll();

    int getAverageChargeAmount();

    int getTotalChargeAmount();

    int getAverageStartLevel();

    int getStartLevelCount();

    int getAverageStopLevel();

    float getAverageChargeSpeed();

    void deleteAll();

    ChargeSession getLast();

    ChargeSession getFirst();
}
