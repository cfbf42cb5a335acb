/*
 * Shows a progress screen while MigrationViewModel.migrate() runs. The progress LiveData drives
 * the indicator, and migrate() is started on the IO dispatcher in the view model's scope. The back
 * button is ignored, so this screen stays up until something else closes it.
 */
package com.dorrovel.batterymonitor.features.timeline.ui.migration

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMigrationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewmodel.MigrationViewModel

@AndroidEntryPoint
class DischargingDataMigrationActivity : AppCompatActivity() {

    /**
     * The empty override keeps the back button from closing the screen while the migration is
     * under way.
     */
    override fun onBackPressed() {
        /* back press disabled */
    }

    private val viewModel: MigrationViewModel by viewModels()
    private lateinit var binding: ActivityMigrationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMigrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The observer follows this activity's lifecycle, and each emitted value animates the
        // indicator to that progress.
        viewModel.progress.observe(this) {
            binding.progressIndicator.setProgressCompat(it, true)
        }

        // the migration runs in the view model's scope, off the main thread
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.migrate()
        }
    }
}
