package di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import android.app.Service;

import androidx.room.Room;

import com.dorrovel.batterymonitor.db.AppDatabase;
import com.dorrovel.batterymonitor.features.app.BamowiApplication;

import components.ServiceComponent;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * The singleton component: one instance per process, holding the providers the activities,
 * fragments, service and receivers are injected from. Each preference name is one file.
 */
public final class ApplicationComponent implements GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

  public final Application application;

  /** Alert and notification settings (KEY_PREF_NOTIF_*, MAS_PREF_*). */
  public final Provider<SharedPreferences> masPrefsProvider;

  /** Long-term min/max values and the last charge (minLevel, lastChargingStarted...). */
  public final Provider<SharedPreferences> mppPrefsProvider;

  /** App settings: theme, start screen, timeline filters (ASP_PREF_*, KEY_PREF_THEME). */
  public final Provider<SharedPreferences> appPreferencesProvider;

  /** Consent, launch counter and ad timestamps. */
  public final Provider<SharedPreferences> privacyPrefsProvider;

  /** The app's database, built on first use and then shared. */
  public final Provider<AppDatabase> appDatabaseProvider;

  public ApplicationComponent(Application application) {
    this.application = application;
    this.masPrefsProvider = prefs("com.dorrovel.bamowiplus.mas");
    this.mppPrefsProvider = prefs("com.dorrovel.bamowiplus.mpp");
    this.appPreferencesProvider = prefs("com.dorrovel.bamowiplus.app.settings");
    this.privacyPrefsProvider = prefs("com.dorrovel.bamowiplus.privacy");
    this.appDatabaseProvider = DoubleCheck.provider((dagger.internal.Provider<AppDatabase>) () ->
        Room.databaseBuilder(application, AppDatabase.class, "bamowi_database").build());
  }

  private Provider<SharedPreferences> prefs(String name) {
    return () -> application.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  /** BamowiApplication has no injected fields; building this component is the whole step. */
  public void inject(BamowiApplication app) {
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new ActivityRetainedComponentImpl(ApplicationComponent.this);
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder() {
      private Service service;

      @Override
      public ServiceComponentBuilder service(Service service) {
        this.service = service;
        return this;
      }

      @Override
      public dagger.hilt.android.components.ServiceComponent build() {
        return new ServiceComponent(ApplicationComponent.this, service);
      }
    };
  }

  /** No module binds the flag, so, as in Hilt by default, fragments keep the old getContext(). */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.emptySet();
  }
}
