/*
 * Holds current samples for a graph screen in a state flow that starts empty and gets the table's
 * rows once the query finishes.
 */
package current

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.CurrentData

/**
 * The logged current samples (currentTable), oldest first, loaded once when the screen opens.
 */
class CurrentGraphViewModel(application: Application) : AndroidViewModel(application) {

    val currents = MutableStateFlow<List<CurrentData>>(emptyList())

    init {
        // The application must implement GeneratedComponentManager with an ApplicationComponent;
        // otherwise these casts throw.
        val database = ((application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent)
            .appDatabaseProvider.get()
        viewModelScope.launch {
            currents.value = database.getCurrentDao().getAll()
        }
    }
}
