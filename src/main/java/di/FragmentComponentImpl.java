/*
 * Holds the four preference providers that fragment injection reads, copied from the singleton
 * component so every fragment shares the same preference files.
 */
package di;

import android.content.SharedPreferences;

import javax.inject.Provider;

/**
 * The providers a fragment's injected fields are read from; initialize() sets them.
 */
public final class FragmentComponentImpl {

  public final ApplicationComponent singletonComponent;

  public Provider<SharedPreferences> mppPreferencesProvider;

  public Provider<SharedPreferences> masPreferencesProvider;

  public Provider<SharedPreferences> appPreferencesProvider;

  public Provider<SharedPreferences> privacyPreferencesProvider;

  public FragmentComponentImpl(ApplicationComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  /**
   * Until this runs, all four provider fields are null. It copies references only, so no
   * preference file is opened here.
   */
  public void initialize() {
    mppPreferencesProvider = singletonComponent.mppPrefsProvider;
    masPreferencesProvider = singletonComponent.masPrefsProvider;
    appPreferencesProvider = singletonComponent.appPreferencesProvider;
    privacyPreferencesProvider = singletonComponent.privacyPrefsProvider;
  }
}
