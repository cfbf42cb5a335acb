/*
 * A HistoryFragment screen for temperature history. The left axis shows temperature, suffixed °F
 * or °C according to tempUnit. The right axis shows a red 0–105 percent scale. onCreateView
 * observes temperatureStats through ChartObserver index 1, and onViewCreated observes
 * temperatureHistory through ObserverDispatcher index 2. The level toggle in the options menu
 * flips showLevelTemp and asks the view model to reload temperature data from the current range
 * start. tempUnit and showLevelTemp are read in loadPreferences, and only showLevelTemp is written
 * back in savePreferences.
 */
package app.chart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;

import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.charts.LineChart;

import java.text.DecimalFormat;
import java.util.Objects;

import app.observers.ObserverDispatcher;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import marker.ChartMarkerView;
import viewmodel.BatteryViewModel;

public final class TemperatureChartFragment extends HistoryFragment {

    public static final int ID_TEMP = 0;

    /**
     * Toggled by the level menu action. It is stored under "showLevelTemp" and defaults to false.
     */
    public boolean showLevelTemp;
    /**
     * A value of 1 selects the °F suffix, and any other value selects °C. It is parsed from the
     * string preference "KEY_PREF_TEMP_UNIT".
     */
    public int tempUnit;

    @Override
    public void configureChart() {
        super.configureChart();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.BLUE);
        leftAxis.setTextSize(getResources().getBoolean(R.bool.isTablet) ? 15f : 11f);
        // tempUnit is read each time a label is formatted, so a new unit shows on the next redraw.
        // The formatter only appends a suffix and does not convert values. The pattern keeps one
        // decimal and at least one integer digit, so 31.46 becomes "31.5°C" and 0.5 becomes
        // "0.5°C".
        leftAxis.setValueFormatter(new ValueFormatter() {
            public final DecimalFormat format = new DecimalFormat("###,###,##0.0");

            @Override
            public String getFormattedValue(float value) {
                if (tempUnit == 1) {
                    return format.format(value) + "\u00b0F";
                } else {
                    return format.format(value) + "\u00b0C";
                }
            }
        });

        LineChart lineChart = this.chart;
        Objects.requireNonNull(lineChart);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);

        lineChart = chart;
        Objects.requireNonNull(lineChart);
        YAxis rLine = lineChart.getAxisRight();
        rLine.setTextColor(Color.RED);
        rLine.setValueFormatter(new RightPercentAxisFormatter());
        // The range runs to 105 so there is room above a full 100 percent reading.
        rLine.setAxisMaximum(105f);
        rLine.setAxisMinimum(0f);
        if (getResources().getBoolean(R.bool.isTablet)) {
            rLine.setTextSize(15f);
        } else {
            rLine.setTextSize(11f);
        }
        rLine.setDrawGridLines(false);
        rLine.setDrawZeroLine(false);
        rLine.setDrawAxisLine(false);
        rLine.setTextColor(Color.RED);

        // && binds before ||, so yellow is used for themeMode 1, or for dark mode when themeMode
        // is 2. This overrides the blue set earlier.
        if (themeMode == 1 || darkMode && themeMode == 2) {
            leftAxis.setTextColor(Color.YELLOW);
        } else {
            leftAxis.setTextColor(Color.BLUE);
        }
    }

    @Override
    public void selectRange(int selectedButton) {
        super.selectRange(selectedButton);
        LineChart lineChart = this.chart;
        Objects.requireNonNull(lineChart);
        // Drops any highlighted point left over from the previous range.
        lineChart.highlightValues(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_chart_view_single, container, false);
        rootView = root;

        View chartInLayout = getRootView().findViewById(R.id.chart);
        chart = (LineChart) chartInLayout;

        super.setupToggleGroup();

        // Line Chart Marker View
        ChartMarkerView cMarkerView = new ChartMarkerView(getContext(), R.layout.layout_marker_view);
        LineChart chartView = this.chart;
        Objects.requireNonNull(chartView);
        chartView.setMarker(cMarkerView);

        BatteryViewModel viewModel = getViewModel();
        LifecycleOwner owner = getViewLifecycleOwner();
        // The stats are observed from onCreateView, while the history is observed in
        // onViewCreated.
        viewModel.temperatureStats.observe(owner, new ChartObserver(this, 1));

        ViewGroup touchTarget = chart;
        Objects.requireNonNull(touchTarget);
        touchTarget.setOnTouchListener(new TouchLockListener(this, 1));

        return getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the two observers this fragment registered.
        getViewModel().temperatureHistory.removeObservers(getViewLifecycleOwner());
        getViewModel().temperatureStats.removeObservers(getViewLifecycleOwner());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored, and true is returned for every item.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.action_toggle_level) {
            showLevelTemp = !showLevelTemp;
            // Reloads from the same range start so the chart is rebuilt with the flipped setting.
            getViewModel().loadTemperature(rangeStartMillis);
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getViewModel().temperatureHistory.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 2));
    }

    @Override
    public void loadPreferences() {
        super.loadPreferences();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The unit is stored as a string. A non-numeric stored value makes parseInt throw
        // NumberFormatException.
        tempUnit = Integer.parseInt(Objects.requireNonNull(prefs.getString("KEY_PREF_TEMP_UNIT", "0")));

        showLevelTemp = prefs.getBoolean("showLevelTemp", false);
    }

    @Override
    public void savePreferences() {
        super.savePreferences();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showLevelTemp", showLevelTemp);
        editor.apply();
    }

    /**
     * Formats the right percent axis with no decimals, so 99.7 becomes "100%".
     */
    public static final class RightPercentAxisFormatter extends ValueFormatter {

        public final DecimalFormat format = new DecimalFormat("###,###,###");

        @Override
        public String getFormattedValue(float value) {
            return format.format(value) + "%";
        }
    }
}
