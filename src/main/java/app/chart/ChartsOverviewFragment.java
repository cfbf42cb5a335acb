/*
 * Shows three stacked line charts for battery level, temperature and voltage, fed by view-model
 * LiveData and restyled each time the fragment resumes. The primary chart and temperature streams
 * are observed in onViewCreated with observer index 0, the secondary streams in onCreateView with
 * index 1, and all five streams, status included, are detached again in onDestroyView. The chart
 * fields are set only between onCreateView and onDestroyView, so onResume, selectRange and the
 * menu callback all rely on that window. The tempUnit and hideVoltage settings are read from
 * default shared preferences in loadPreferences; hideVoltage decides whether the voltage chart is
 * styled at all and whether its container is removed from the layout.
 */
package app.chart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import marker.ChartMarkerView;
import app.observers.ObserverDispatcher;

public final class ChartsOverviewFragment extends HistoryFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Temperature unit code parsed from the KEY_PREF_TEMP_UNIT preference string; it is 0 when the
     * key is absent.
     */
    public int tempUnit;
    /**
     * When true, onResume skips all voltage chart styling and sets the chartOverviewVolt container
     * to GONE.
     */
    public boolean hideVoltage;

    public LineChart levelChart;
    public LineChart tempChart;
    public LineChart voltChart;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Assigned after super.onCreateView has run, so this fragment's own layout replaces any
        // rootView the superclass set, and the chart lookups below go through it.
        rootView = inflater.inflate(R.layout.fragment_charts_overview, container, false);

        // Chart IDs
        levelChart = getRootView().findViewById(R.id.chartLevel);
        tempChart = getRootView().findViewById(R.id.chartTemp);
        voltChart = getRootView().findViewById(R.id.chartVolt);

        // Each chart gets its own listener instance bound to this fragment, and each chart uses a
        // different listener class.
        levelChart.setOnTouchListener(new TouchLockListener(this, 0));
        tempChart.setOnTouchListener(new MultiTouchLockListener(this, 0));
        voltChart.setOnTouchListener(new FragmentTouchLockListener(this));

        // Selection buttons
        super.setupToggleGroup();

        // Create custom info label (marker)
        ChartMarkerView marker = new ChartMarkerView(getContext(), R.layout.layout_marker_view);
        // One ChartMarkerView instance is attached to all three charts rather than one marker per
        // chart.
        levelChart.setMarker(marker);
        tempChart.setMarker(marker);
        voltChart.setMarker(marker);

        // Get observable data objects of the view model and establish observing
        getViewModel().secondaryChartData.observe(getViewLifecycleOwner(), new ChartDataObserver(this, 1));
        getViewModel().secondaryTemperatureData.observe(getViewLifecycleOwner(), new TemperatureChartObserver(this, 1));

        return getRootView();
    }

    @Override
    public void onDestroyView() {
        // Remove the live data observers
        getViewModel().chartData.removeObservers(getViewLifecycleOwner());
        getViewModel().secondaryChartData.removeObservers(getViewLifecycleOwner());
        getViewModel().temperatureData.removeObservers(getViewLifecycleOwner());
        getViewModel().secondaryTemperatureData.removeObservers(getViewLifecycleOwner());
        getViewModel().statusData.removeObservers(getViewLifecycleOwner());

        // Remove references to objects owning a context
        levelChart = null;
        tempChart = null;
        voltChart = null;

        // Once the chart fields are null, onResume and selectRange would fail until a new
        // onCreateView assigns them again, because both dereference the charts.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // General left axis
        YAxis leftAxis = levelChart.getAxisLeft();
        leftAxis.setTextColor(Color.RED);
        // Level is a percentage, so the axis is pinned to 0..100 whatever the data holds.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        // Tablet layouts use 15f axis text and all others 11f; the same choice is repeated for
        // every axis below.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            leftAxis.setTextSize(15f);
        } else {
            leftAxis.setTextSize(11f);
        }
        leftAxis.setValueFormatter(new PercentValueFormatter());
        // Disable right axis
        levelChart.getAxisRight().setEnabled(false);
        // Disable description text
        levelChart.getDescription().setEnabled(false);
        // Enable touch gestures
        levelChart.setTouchEnabled(true);
        // Enable scaling and dragging
        levelChart.setDragEnabled(true);
        levelChart.setScaleEnabled(true);
        levelChart.setScaleXEnabled(true);
        // Zooming changes only the time axis; the vertical range stays fixed during pinch
        // gestures.
        levelChart.setScaleYEnabled(false);
        // Disable the legend (label)
        Legend l = levelChart.getLegend();
        l.setEnabled(false);

        // Layout offset
        levelChart.setExtraOffsets(1, 4, 1, 4);

        // Get the general x-axis and customize it
        XAxis xl = levelChart.getXAxis();
        if (isTablet) {
            xl.setTextSize(15f);
        } else {
            xl.setTextSize(11f);
        }
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setValueFormatter(new TimeAxisFormatter());

        // Light text when themeMode is 1, or when themeMode is 2 and darkMode is set; for example
        // themeMode 2 with darkMode false gives black.
        if (themeMode == 1 || (darkMode && themeMode == 2)) {
            xl.setTextColor(Color.WHITE);
        } else {
            xl.setTextColor(Color.BLACK);
        }

        levelChart.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorChartBox));

        // Chart temp
        // General left axis
        leftAxis = tempChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLUE);
        if (isTablet) {
            leftAxis.setTextSize(15f);
        } else {
            leftAxis.setTextSize(11f);
        }
        leftAxis.setValueFormatter(new TemperatureValueFormatter(this));
        // Uses the same dark-theme condition as the x-axes and replaces the blue set above with
        // yellow.
        if (themeMode == 1 || (darkMode && themeMode == 2)) {
            // White text -> yellow
            leftAxis.setTextColor(Color.YELLOW);
        }
        // Disable right axis
        tempChart.getAxisRight().setEnabled(false);
        // Disable description text
        tempChart.getDescription().setEnabled(false);
        // Enable touch gestures
        tempChart.setTouchEnabled(true);
        // Enable scaling and dragging
        tempChart.setDragEnabled(true);
        tempChart.setScaleEnabled(true);
        tempChart.setScaleXEnabled(true);
        tempChart.setScaleYEnabled(false);
        // Disable the legend (label)
        l = tempChart.getLegend();
        l.setEnabled(false);

        // Layout offset
        tempChart.setExtraOffsets(1, 4, 1, 4);

        // Get the general x-axis and customize it
        xl = tempChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        if (isTablet) {
            xl.setTextSize(15f);
        } else {
            xl.setTextSize(11f);
        }
        xl.setValueFormatter(new HourMinuteAxisFormatter());

        if (themeMode == 1 || (darkMode && themeMode == 2)) {
            xl.setTextColor(Color.WHITE);
        } else {
            xl.setTextColor(Color.BLACK);
        }

        tempChart.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorChartBox));

        // Voltage chart setup
        if (!hideVoltage) {
            // General left axis
            leftAxis = voltChart.getAxisLeft();
            // Voltage styling only runs when the chart will be shown; when hideVoltage is set the
            // voltage chart is not styled here.
            if (isTablet) {
                leftAxis.setTextSize(15f);
            } else {
                leftAxis.setTextSize(11f);
            }
            leftAxis.setValueFormatter(new VoltageValueFormatter());
            leftAxis.setTextColor(Color.MAGENTA);

            // Disable right axis
            voltChart.getAxisRight().setEnabled(false);
            // Disable description text
            voltChart.getDescription().setEnabled(false);
            // Enable touch gestures
            voltChart.setTouchEnabled(true);
            // Enable scaling and dragging
            voltChart.setDragEnabled(true);
            voltChart.setScaleEnabled(true);
            voltChart.setScaleXEnabled(true);
            voltChart.setScaleYEnabled(false);
            // Disable the legend (label)
            l = voltChart.getLegend();
            l.setEnabled(false);

            // Layout offset
            voltChart.setExtraOffsets(1, 4, 1, 4);

            // Get the general x-axis and customize it
            xl = voltChart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            if (isTablet) {
                xl.setTextSize(15f);
            } else {
                xl.setTextSize(11f);
            }
            xl.setValueFormatter(new ClockTimeFormatter());

            if (themeMode == 1 || (darkMode && themeMode == 2)) {
                xl.setTextColor(Color.WHITE);
            } else {
                xl.setTextColor(Color.BLACK);
            }

            voltChart.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorChartBox));
        }

        // Apply the currently selected range
        selectRange(selectedButton);

        // GONE voltage chart if selected in the settings
        if (hideVoltage) {
            // This runs after selectRange, so the hidden voltage chart still has its highlights
            // cleared; GONE also removes the container from the layout space.
            View layoutVolt = getRootView().findViewById(R.id.chartOverviewVolt);
            layoutVolt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getViewModel().chartData.observe(getViewLifecycleOwner(), new ChartDataObserver(this, 0));
        getViewModel().temperatureData.observe(getViewLifecycleOwner(), new TemperatureChartObserver(this, 0));
        getViewModel().statusData.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 1));
    }

    @Override
    public void loadPreferences() {
        super.loadPreferences();
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        final String strTemp = sharedPref.getString("KEY_PREF_TEMP_UNIT", "0");
        assert strTemp != null;
        // The assert is only checked when assertions are enabled; Integer.parseInt throws
        // NumberFormatException for a null or non-numeric stored string, while the default "0"
        // parses to 0.
        tempUnit = Integer.parseInt(strTemp);

        hideVoltage = sharedPref.getBoolean("KEY_PREF_HIDE_VOLTAGE", false);
    }

    @Override
    public void selectRange(int range) {
        // super.selectRange runs first, then highlights are cleared on all three charts, including
        // the voltage chart when hideVoltage is set, so all three fields must be non-null here.
        super.selectRange(range);

        // Remove ALL highlights
        levelChart.highlightValues(null);
        tempChart.highlightValues(null);
        voltChart.highlightValues(null);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hide the level toggle
        MenuItem item = menu.findItem(R.id.action_toggle_level);
        // findItem returns null when the menu has no such item, so this depends on
        // super.onCreateOptionsMenu having inflated a menu that contains action_toggle_level.
        item.setVisible(false);
    }
}
