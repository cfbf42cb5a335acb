package com.dorrovel.batterymonitor.features.onboarding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import di.ActivityComponentImpl

/**
 * Hilt wiring done by hand: the activity serves as its own generated component manager, and its
 * privacyPrefs come from the singleton component.
 */
abstract class Hilt_OnBoardingActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    private val componentManagerLock: Any = Any()

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private var injected: Boolean = false
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    init {
        // Injection runs once a context is available, before onCreate, so privacyPrefs is set
        // before the first onResume reads it.
        addOnContextAvailableListener { injectSelf() }
    }

    private fun injectSelf() {
        // The flag turns repeat calls into no-ops.
        if (!injected) {
            injected = true
            (this as OnBoardingActivity).privacyPrefs =
                (generatedComponent() as ActivityComponentImpl).singletonComponent.privacyPrefsProvider.get()
        }
    }

    /**
     * Hilt's factory wraps the default one so view models can receive injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    /**
     * Returns the component manager for this.
     *
     * @return the component manager.
     */
    fun getComponentManager(): ActivityComponentManager = if (componentManager == null) {
        // Double-checked locking. @Volatile makes the manager created here visible to other
        // threads.
        synchronized(componentManagerLock) {
            if (componentManager == null) {
                componentManager = ActivityComponentManager(this)
            }
        }
        componentManager!!
    } else componentManager!!

    /**
     * Calls super.onCreate() and prepares the saved state handle holder of the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a Hilt application sets the holder; otherwise savedStateHandleHolder stays null and
        // onDestroy clears nothing.
        if (application is GeneratedComponentManager<*>) {
            val holder = getComponentManager().savedStateHandleHolder.also { savedStateHandleHolder = it }
            // Extras are set only while the holder is invalid, which keeps any already supplied.
            if (holder.isInvalid)
                holder.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the saved state holder after the activity is destroyed.
        savedStateHandleHolder?.clear()
    }
}
