package app.settings;

/**
 * Stored values of KEY_PREF_THEME: "0" light, "1" dark, "2" follow the system.
 */
public final class ThemeSettings {
    public static final String THEME_DEFAULT = "2";
}
