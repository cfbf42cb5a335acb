/*
 * Gives an activity a lazily created ActivityComponentManager. Through it, generatedComponent()
 * reaches the activity's Hilt component, and the default view model factory becomes Hilt's. On
 * create, when the application is itself a component manager, the activity takes the manager's
 * SavedStateHandleHolder and fills an invalid holder with the creation extras. On destroy it
 * clears that holder.
 */
package settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt wiring done by hand: the activity serves as its own generated component manager, so its
 * view models come from Hilt's factory.
 */
open class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    private val componentManagerLock: Any = Any()

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Double-checked under componentManagerLock with a volatile field, so concurrent first calls
     * still build only one manager.
     */
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedStateHandleHolder = holder
            // Only an invalid holder receives the activity's default creation extras.
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder stays null when the application is not a component manager, and the ?. then
        // skips the clear.
        savedStateHandleHolder?.clear()
    }
}
