/*
 * Shows the stored health entries as a Compose list inside a fragment, or a no-data message when
 * the view model's list is empty. The view model is loaded on the IO dispatcher each time the
 * fragment starts and is refreshed once per created view. Every row is drawn by Health with the
 * same maximum temperature and voltage taken from the view model.
 */
package com.dorrovel.batterymonitor.features.health.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.dorrovel.batterymonitor.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HealthFragment : Hilt_HealthFragment() {

    private val viewModel: HealthViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                content()
            }
        }
    }

    @Composable
    private fun content() = Box(modifier = Modifier.fillMaxSize()) {
        // Read once per composition so every row receives identical maxima.
        val maxTemp = viewModel.maxTemp
        val maxVoltage = viewModel.maxVoltage
        if (viewModel.healths.isEmpty()) {
            Text(stringResource(id = R.string.thereIsNoDataAvailable))
        } else {
            LazyColumn {
                items(items = viewModel.healths) {
                    Health(
                        row = it,
                        maxTemp = maxTemp,
                        maxVoltage = maxVoltage,
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the back stack, so the data is reloaded
        // each time the fragment becomes visible.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.load() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            actionBar.customView = TextView(context).apply {
                text = getString(R.string.health)
                setTextAppearance(R.style.TextAppearance_Toolbar)
            }
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        // viewLifecycleOwner's scope cancels the refresh when the view is destroyed, unlike the
        // view model scope used in onStart.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.refresh() }
    }
}
