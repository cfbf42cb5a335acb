package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import entity.BatteryEvent;
import model.StatEntry;
import repository.BatteryDao;

/**
 * The statistics and timeline screens' view model: the latest cold and hot temperature events, the
 * battery errors per health type and the stored events, as the repository's load tasks post them.
 */
public final class StatsViewModel extends AndroidViewModel {
    public final BatteryDao dao;
    public final BatteryDao batteryDao;
    public final LiveData<BatteryEvent> coldEvent;
    public final LiveData<BatteryEvent> hotEvent;
    public final LiveData<ArrayList<StatEntry>> batteryErrors;
    public final LiveData<List<BatteryEvent>> latestEvent;

    public StatsViewModel(Application application) {
        super(application);
        dao = BatteryDao.getInstance(application);
        batteryDao = dao;
        coldEvent = dao.coldEvent;
        hotEvent = dao.hotEvent;
        batteryErrors = dao.batteryErrors;
        latestEvent = dao.latestEvent;
    }
}
