/*
 * Application class that holds the Hilt application component, injects itself into it and applies
 * the saved night mode at startup. onCreate injects before calling super.onCreate. The initialized
 * flag makes any later call to inject do nothing.
 */
package com.dorrovel.batterymonitor.features.app

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import components.ComponentFactory
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent

class BamowiApplication : Application(), GeneratedComponentManager<Any> {
    private val componentManager = ApplicationComponentManager(ComponentFactory(7, this))
    private var initialized = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    fun inject() {
        if (!initialized) {
            initialized = true
            (componentManager.generatedComponent() as ApplicationComponent).inject(this)
        }
    }

    override fun onCreate() {
        inject()
        super.onCreate()

        val settingsName = "com.dorrovel.bamowiplus.app.settings"
        val settings = getSharedPreferences(settingsName, Context.MODE_PRIVATE)
        // Read from a private preference file; when no value is stored, the default is 2.
        val theme = settings.getInt("KEY_PREF_THEME", 2)

        // A stored 0 forces light mode and 1 forces dark mode. Any other value, including the
        // default 2, follows the system setting.
        when (theme) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
