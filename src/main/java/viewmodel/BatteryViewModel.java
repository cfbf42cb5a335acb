package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import battery.BatteryEvent;
import battery.BatteryLimits;

/**
 * The other version's activity-scoped view model: the latest battery reading, the stored
 * long-term limits, the battery-optimisation request and the long-term reset trigger.
 */
public final class BatteryViewModel extends AndroidViewModel {
    public final MutableLiveData<BatteryEvent> batteryInfo = new MutableLiveData<>();
    public final MutableLiveData<BatteryLimits> batteryLimits = new MutableLiveData<>();
    public final MutableLiveData<Boolean> optimizationRequest = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> resetTrigger = new MutableLiveData<>();
    public int currentLevel;

    public BatteryViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<java.util.List<entity.BatteryLogEntry>> entriesLiveData = new MutableLiveData<>();

    public void loadEntries(long since) {
        repository.BatteryDao repo = repository.BatteryDao.getInstance(getApplication());
        com.dorrovel.bamowiplus.db.AppDatabase.ioExecutor.execute(() -> entriesLiveData.postValue(repo.database.healthLogDao().getSessionsSince(since)));
    }
}
