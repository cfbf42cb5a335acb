package pickers

/**
 * Host of the theme picker: 0 light, 1 dark, 2 the system's setting.
 */
interface ThemePickerListener {
    fun applyTheme(theme: Int)
}
