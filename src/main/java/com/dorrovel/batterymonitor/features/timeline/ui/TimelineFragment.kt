/*
 * Shows the battery timeline as a RecyclerView whose filter lives in TimelineViewModel.filter.
 * onResume restores the filter from aspPrefs, builds a fresh HealthAdapter, attaches a single
 * observer to entries, and loads them. onPause writes the filter back to aspPrefs. Menu items open
 * the filter and delete-zero dialogs, which act through timelineViewModel, and the context menu
 * deletes the entry selected in the adapter. Emissions of dataChanged cause a reload with the
 * current filter.
 */
package com.dorrovel.batterymonitor.features.timeline.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingViewModel
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.navigation.navigateTo
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentTimelineBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timeline.HealthAdapter
import timeline.TimelineViewModel

@AndroidEntryPoint
class TimelineFragment : Hilt_TimelineFragment() {

    private val TAG = TimelineFragment::class.simpleName

    private val proViewModel: BillingViewModel by activityViewModels()

    /**
     * Here masPrefs supplies only the temperature unit, while aspPrefs holds the six filter flags
     * read in onResume and written in onPause.
     */
    @Inject
    lateinit var masPrefs: SharedPreferences
    @Inject
    lateinit var aspPrefs: SharedPreferences

    /**
     * Read once in onCreate, with 0 when the key is absent, and handed to each new HealthAdapter.
     * A later change to the preference appears only after the fragment is recreated.
     */
    private var tempUnit = 0

    /**
     * Scoped to this fragment, unlike proViewModel. It is public so the dialogs can reach it
     * through timelineFragment.
     */
    val timelineViewModel: TimelineViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentTimelineBinding? = null
    private var adapter: HealthAdapter? = null
    /**
     * Set in onCreateView, which the lifecycle runs before onViewCreated and onResume, both of
     * which use it.
     */
    lateinit var recyclerViewHealth: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tempUnit = masPrefs.getInt("KEY_PREF_TEMP_UNIT", 0)
        // Dialogs restored after a configuration change get this fragment back, as their buttons use it.
        (requireActivity().supportFragmentManager.findFragmentByTag("timelineFilter") as? DialogTimelineFilter)?.timelineFragment = this
        (requireActivity().supportFragmentManager.findFragmentByTag("deleteZero") as? DialogDeleteZeroEntries)?.timelineFragment = this
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items added by the activity or other fragments, so only the
        // timeline menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_timeline, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_timeline, container, false)
        binding = FragmentTimelineBinding.bind(view)
        initUI()
        recyclerViewHealth = binding!!.recyclerView
        return binding!!.root

    }

    override fun onDestroy() {
        super.onDestroy()
        // entries is observed with the fragment itself as owner in onResume, not with the view
        // lifecycle, so its observers are cleared here rather than in onDestroyView.
        timelineViewModel.entries.removeObservers(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // dataChanged is observed with viewLifecycleOwner in onViewCreated, so each view instance
        // drops its own observer.
        timelineViewModel.dataChanged.removeObservers( viewLifecycleOwner)
    }

    override fun onPause() {
        super.onPause()

        // Save the filter settings in preferences
        val editor = aspPrefs.edit()
        // These keys must match the ones read in onResume. apply writes them asynchronously.
        editor.putBoolean("ASP_PREF_timelineFilterCharging", timelineViewModel.filter.charging)
        editor.putBoolean("ASP_PREF_timelineFilterDetails", timelineViewModel.filter.chargingDetails)
        editor.putBoolean("ASP_PREF_timelineFilterDischarging", timelineViewModel.filter.discharging)
        editor.putBoolean("ASP_PREF_timelineFilterTempLow", timelineViewModel.filter.tempLow)
        editor.putBoolean("ASP_PREF_timelineFilterTempHigh", timelineViewModel.filter.tempHigh)
        editor.putBoolean("ASP_PREF_timelineFilterErrors", timelineViewModel.filter.errors)
        editor.apply()
    }

    override fun onResume() {
        super.onResume()

        timelineViewModel.filter.charging = aspPrefs.getBoolean("ASP_PREF_timelineFilterCharging", true)
        // Every flag defaults to true except charging details, which defaults to the current pro
        // status, so a first run for a non-pro user starts with details off.
        timelineViewModel.filter.chargingDetails = aspPrefs.getBoolean("ASP_PREF_timelineFilterDetails",
            proViewModel.isPro)
        timelineViewModel.filter.discharging = aspPrefs.getBoolean("ASP_PREF_timelineFilterDischarging", true)
        timelineViewModel.filter.tempLow = aspPrefs.getBoolean("ASP_PREF_timelineFilterTempLow", true)
        timelineViewModel.filter.tempHigh = aspPrefs.getBoolean("ASP_PREF_timelineFilterTempHigh", true)
        timelineViewModel.filter.errors = aspPrefs.getBoolean("ASP_PREF_timelineFilterErrors", true)

        // Details are shown only while the user is pro, even if the stored flag is true.
        val isDetailsEnabled = timelineViewModel.filter.chargingDetails && proViewModel.isPro

        // Build recyclerView
        recyclerViewHealth.layoutManager = LinearLayoutManager(requireActivity())
        // A new adapter is made on each resume so that changes to tempUnit-independent flags and
        // pro status take effect. It starts empty and is filled by the entries observer.
        adapter = HealthAdapter(emptyList(),tempUnit, isDetailsEnabled)
        recyclerViewHealth.adapter = adapter

        // Start collecting timeline entries
        timelineViewModel.entries.removeObservers(this)
        timelineViewModel.entries.observe(this) { entries ->
            adapter?.updateEntries(entries)
        }
        timelineViewModel.loadEntries(timelineViewModel.filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Long-pressing a row opens the context menu handled in onContextItemSelected, using the
        // selection the adapter records.
        registerForContextMenu(recyclerViewHealth)
        // A TextView replaces the action bar title only when the host is an AppCompatActivity with
        // an action bar.
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        if (actionBar != null) {
            val title = TextView(context)
            title.text = getString(R.string.timeline_title)
            title.setTextAppearance(R.style.metric_text_3)
            actionBar.setCustomView(title)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }

        timelineViewModel.dataChanged.observe(viewLifecycleOwner) {
            timelineViewModel.loadEntries(timelineViewModel.filter)
        }

    }

    private fun initUI() {

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.timeline_set_filter -> {
                try {
                    val dialog = DialogTimelineFilter()
                    dialog.timelineFragment = this
                    // The current filter and pro status are passed as arguments so the dialog can
                    // rebuild its checkboxes after recreation. The tag timelineFilter matches the
                    // lookup in onCreate.
                    val args = Bundle()
                    args.putBoolean("isPro", proViewModel.isPro)
                    args.putBoolean("charging_details", timelineViewModel.filter.chargingDetails)
                    args.putBoolean("charging", timelineViewModel.filter.charging)
                    args.putBoolean("discharging", timelineViewModel.filter.discharging)
                    args.putBoolean("tempLow", timelineViewModel.filter.tempLow)
                    args.putBoolean("tempHigh", timelineViewModel.filter.tempHigh)
                    args.putBoolean("errors", timelineViewModel.filter.errors)
                    dialog.arguments = args
                    dialog.show(requireActivity().supportFragmentManager, "timelineFilter")
                } catch (exception: Exception) {
                }
            }

            R.id.timeline_delete_zero_entries -> {
                try {
                    val dialog = DialogDeleteZeroEntries()
                    dialog.timelineFragment = this
                    // The tag deleteZero matches the lookup in onCreate.
                    dialog.show(requireActivity().supportFragmentManager, "deleteZero")
                } catch (exception: Exception) {
                }
            }

            R.id.timeline_help -> navigateTo(requireActivity(),
                R.id.help_topic_timelinescreen)
        }

        return false
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.timeline_delete_entry) {
            // The selection is captured on the main thread before launching, so the coroutine
            // deletes what was selected at the click. Both values are null when no adapter exists.
            val position = adapter?.selectedPosition
            val isCharging = adapter?.selectedIsCharging
            // Delete the selected entry in the background
            timelineViewModel.viewModelScope.launch(Dispatchers.IO) {
                timelineViewModel.deleteEntry(position, isCharging)
            }
            Toast.makeText(requireContext(), getString(R.string.entry_deleted), Toast.LENGTH_LONG).show()
        }
        return false
    }

}
