/*
 * Writes a theme value into the app settings file, calls onCreate again and reads the default
 * night mode it applies. It also checks that the generated component is a single instance, and
 * that its preferences provider writes the value that onCreate then applies.
 */
package com.dorrovel.batterymonitor.features.app

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import di.ApplicationComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BamowiApplicationTest {
    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()

    private fun startWithTheme(theme: Int?): Int {
        val settings = app.getSharedPreferences("com.dorrovel.bamowiplus.app.settings", Context.MODE_PRIVATE)
        // Null removes the key, which tests the missing-value case. commit finishes before
        // onCreate reads it.
        settings.edit().apply { if (theme == null) remove("KEY_PREF_THEME") else putInt("KEY_PREF_THEME", theme) }.commit()
        app.onCreate()
        return AppCompatDelegate.getDefaultNightMode()
    }

    @Test
    fun appliesTheStoredTheme() {
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, startWithTheme(0))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, startWithTheme(1))
        // An unmapped value like 5 and a missing key (next line) both fall back to following the
        // system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, startWithTheme(5))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, startWithTheme(null))
    }

    @Test
    fun oneSingletonComponentServesTheAppSettingsFile() {
        val component = app.generatedComponent() as ApplicationComponent
        // Repeated calls return the same component.
        assertSame(component, app.generatedComponent())
        // Theme 1 written through the provider leads onCreate to apply night mode YES.
        component.appPreferencesProvider.get().edit().putInt("KEY_PREF_THEME", 1).commit()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
