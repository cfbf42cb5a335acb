/*
 * Holds LiveData for the chart, timeline and statistics screens and fills the reading lists by
 * querying BatteryDao on AppDatabase.ioExecutor, then posting the result. The two dao fields are
 * one shared instance. chargingAverages is the dao's own LiveData rather than a value loaded here.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorrovel.bamowiplus.db.AppDatabase;

import java.util.List;

import battery.BatteryEvent;
import battery.BatteryLimits;
import entity.BatteryLogEntry;
import entity.ChargeSession;
import repository.BatteryDao;
import results.ChargeStatistics;
import stats.StatsResult;

/**
 * The other version's activity-scoped view model: the latest battery reading, the stored
 * long-term limits, the last charge, the battery-optimisation request, the long-term reset
 * trigger, and the stored readings that the charts and the export load through the repository.
 */
public final class BatteryViewModel extends AndroidViewModel {
    public final MutableLiveData<BatteryEvent> batteryInfo = new MutableLiveData<>();
    public final MutableLiveData<BatteryLimits> batteryLimits = new MutableLiveData<>();
    public final MutableLiveData<Boolean> optimizationRequest = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> resetTrigger = new MutableLiveData<>();
    /**
     * A plain field with no observers; readers get whatever was last assigned.
     */
    public int currentLevel;

    public BatteryViewModel(Application application) {
        super(application);
    }

    /**
     * Field initializers run after super(application), so getApplication() already returns the
     * application here even though the field sits below the constructor.
     */
    public final BatteryDao batteryDao = BatteryDao.getInstance(getApplication());
    /**
     * Same object as batteryDao. It must stay above chargingAverages, which reads it during
     * initialization and would see null if the two were swapped.
     */
    public final BatteryDao dao = batteryDao;
    public final MutableLiveData<List<BatteryLogEntry>> chartData = new MutableLiveData<>();
    public final MutableLiveData<List<BatteryLogEntry>> temperatureData = new MutableLiveData<>();
    public final MutableLiveData<List<BatteryLogEntry>> statusData = new MutableLiveData<>();
    public final MutableLiveData<List<BatteryLogEntry>> levelHistory = new MutableLiveData<>();
    public final MutableLiveData<List<BatteryLogEntry>> temperatureHistory = new MutableLiveData<>();
    public final MutableLiveData<List<BatteryLogEntry>> voltageHistory = new MutableLiveData<>();
    public final MutableLiveData<StatsResult> secondaryChartData = new MutableLiveData<>();
    public final MutableLiveData<StatsResult> secondaryTemperatureData = new MutableLiveData<>();
    public final MutableLiveData<StatsResult> levelStats = new MutableLiveData<>();
    public final MutableLiveData<StatsResult> temperatureStats = new MutableLiveData<>();

    /**
     * Loads the stored readings since the given time into every chart's history.
     */
    public void setStartTime(long since) {
        // Runs one query on the executor thread; postValue hands the result to observers on the
        // main thread.
        AppDatabase.ioExecutor.execute(() -> {
            List<BatteryLogEntry> entries = batteryDao.getReadingsSince(since);
            // All six receive the same list object, so a screen that changes it changes it for the
            // others.
            chartData.postValue(entries);
            temperatureData.postValue(entries);
            statusData.postValue(entries);
            levelHistory.postValue(entries);
            temperatureHistory.postValue(entries);
            voltageHistory.postValue(entries);
        });
    }

    public void loadTemperature(long since) {
        // Refreshes only temperatureHistory, leaving the other histories at their last load.
        AppDatabase.ioExecutor.execute(() -> temperatureHistory.postValue(batteryDao.getReadingsSince(since)));
    }

    public final LiveData<ChargeStatistics> chargingAverages = dao.chargingAverages;
    public final MutableLiveData<ChargeSession> chargeSession = new MutableLiveData<>();
    public final MutableLiveData<List<BatteryLogEntry>> entriesLiveData = new MutableLiveData<>();

    public void loadEntries(long since) {
        // Same query as setStartTime, posted only to entriesLiveData.
        AppDatabase.ioExecutor.execute(() -> entriesLiveData.postValue(batteryDao.getReadingsSince(since)));
    }
}
