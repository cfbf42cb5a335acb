/*
 * A HistoryFragment screen for voltage history. The left axis shows volts to two decimals in
 * magenta. The right axis is a red 0–105 percent scale without grid, zero line or axis line.
 * onCreateView inflates the single-chart layout and attaches the marker and a
 * MultiTouchLockListener with index 2. onViewCreated observes voltageHistory through
 * FragmentObserver index 1, and onDestroyView removes that observer. showLevelVolt is read in
 * loadPreferences and written back in savePreferences.
 */
package app.chart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.charts.LineChart;

import java.text.DecimalFormat;
import java.util.Objects;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import marker.ChartMarkerView;

public final class VoltageChartFragment extends HistoryFragment {

    public static final int ID_VOLT = 0;

    /**
     * Stored under "showLevelVolt" and defaults to false when no preference exists.
     */
    public boolean showLevelVolt;

    @Override
    public void configureChart() {
        // The base setup runs first, so the axis settings below override it.
        super.configureChart();

        LineChart lineChart = this.chart;
        Objects.requireNonNull(lineChart);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextSize(getResources().getBoolean(R.bool.isTablet) ? 15f : 11f);
        // Left-axis labels show two-decimal volts.
        leftAxis.setValueFormatter(new VoltageAxisFormatter());

        lineChart = this.chart;
        Objects.requireNonNull(lineChart);
        // The right axis is switched on here, before it is configured below.
        lineChart.getAxisRight().setEnabled(true);
        lineChart = this.chart;
        Objects.requireNonNull(lineChart);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setValueFormatter(new PercentAxisFormatter());
        // The range runs to 105 so there is room above a full 100 percent reading.
        rightAxis.setAxisMaximum(105f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextSize(getResources().getBoolean(R.bool.isTablet) ? 15f : 11f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawAxisLine(false);

        // Fixed colors are used, with no theme check.
        leftAxis.setTextColor(Color.MAGENTA);
        rightAxis.setTextColor(Color.RED);
    }

    @Override
    public void selectRange(int selectedButton) {
        super.selectRange(selectedButton);
        LineChart lineChart = this.chart;
        Objects.requireNonNull(lineChart);
        // Clears any highlight carried over from the previous range.
        lineChart.highlightValues(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_chart_view_single, container, false);
        setRootView(root);

        View chartInLayout = getRootView().findViewById(R.id.chart);
        this.chart = (LineChart) chartInLayout;

        super.setupToggleGroup();

        // Line Chart Marker View
        ChartMarkerView chartMarkerView = new ChartMarkerView(getContext(), R.layout.layout_marker_view);
        LineChart chartView = this.chart;
        Objects.requireNonNull(chartView);
        chartView.setMarker(chartMarkerView);

        ViewGroup touchTarget = this.chart;
        Objects.requireNonNull(touchTarget);
        // Index 2 here selects this fragment's branch of the touch listener.
        touchTarget.setOnTouchListener(new MultiTouchLockListener(this, 2));

        return getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the only observer this fragment registers.
        getViewModel().voltageHistory.removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getViewModel().voltageHistory.observe(getViewLifecycleOwner(), new FragmentObserver(this, 1));
    }

    @Override
    public void loadPreferences() {
        super.loadPreferences();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Defaults to false when the preference has never been saved.
        showLevelVolt = prefs.getBoolean("showLevelVolt", false);
    }

    @Override
    public void savePreferences() {
        super.savePreferences();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        // apply() writes asynchronously and does not return a success flag.
        editor.putBoolean("showLevelVolt", showLevelVolt);
        editor.apply();
    }

    public static final class PercentAxisFormatter extends ValueFormatter {

        /**
         * Has no fraction digits, so 42.5 is rounded half-even to "42%".
         */
        public final DecimalFormat format = new DecimalFormat("###,###,###");

        @Override
        public String getFormattedValue(float value) {
            return format.format(value) + "%";
        }
    }

    public static final class VoltageAxisFormatter extends ValueFormatter {

        /**
         * The pattern forces two decimals and one integer digit, so 4.236 becomes "4.24V" and 0.5
         * becomes "0.50V".
         */
        public final DecimalFormat format = new DecimalFormat("###,###,##0.00");

        @Override
        public String getFormattedValue(float value) {
            return format.format(value) + "V";
        }
    }
}
