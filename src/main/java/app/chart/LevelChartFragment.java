/*
 * A HistoryFragment screen that plots battery level history on one line chart. onCreateView
 * inflates the single-chart layout, stores the LineChart in the inherited chart field and attaches
 * the marker and touch listener. It also observes levelStats through FragmentObserver index 0.
 * onViewCreated then observes levelHistory through ChartObserver index 0, which draws the line.
 * The left axis is fixed to 0–100 percent and the right axis is hidden. onDestroyView removes both
 * observers and clears chart before the base teardown runs.
 */
package app.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.charts.LineChart;

import java.text.DecimalFormat;
import java.util.Objects;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import androidx.core.content.ContextCompat;
import marker.ChartMarkerView;

public final class LevelChartFragment extends HistoryFragment {
	public static final int CHART_ID = 0;

	@Override
	public final void configureChart() {
		// The base configuration runs first, so the axis settings below override any it made.
		super.configureChart();
		LineChart leftAxisChart = this.chart;
		Objects.requireNonNull(leftAxisChart);
		YAxis axisLeft = leftAxisChart.getAxisLeft();
		axisLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRedBamowi));
		// A fixed 0–100 range keeps the scale constant no matter which levels the data contains.
		axisLeft.setAxisMaximum(100.0f);
		axisLeft.setAxisMinimum(0.0f);
		axisLeft.setTextSize(getResources().getBoolean(R.bool.isTablet) ? 15.0f : 11.0f);
		axisLeft.setValueFormatter(new LevelAxisFormatter());
		LineChart rightAxisChart = this.chart;
		Objects.requireNonNull(rightAxisChart);
		// Only one series is plotted, so the right axis is turned off.
		rightAxisChart.getAxisRight().setEnabled(false);
	}

	@Override
	public final void selectRange(int position) {
		// Clears any highlight after the base class changes the range, so the marker is not left
		// on a point from the earlier range.
		super.selectRange(position);
		LineChart lineChart = this.chart;
		Objects.requireNonNull(lineChart);
		lineChart.highlightValues(null);
	}

	public static final class LevelAxisFormatter extends ValueFormatter {
		/**
		 * Has no fraction digits, so a value like 87.6 is rounded and shown as "88%".
		 */
		public final DecimalFormat format = new DecimalFormat("###,###,###");

		@Override
		public final String getFormattedValue(float value) {
			return format.format(Float.valueOf(value)) + "%";
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.fragment_chart_view_single, container, false);
		setRootView(root);
		View chartInLayout = getRootView().findViewById(R.id.chart);
		this.chart = (LineChart) chartInLayout;
		super.setupToggleGroup();
		ChartMarkerView chartMarkerView = new ChartMarkerView(getContext(), R.layout.layout_marker_view);
		LineChart chart = this.chart;
		Objects.requireNonNull(chart);
		chart.setMarker(chartMarkerView);
		// Stats go through FragmentObserver, while the history line is registered separately in
		// onViewCreated.
		getViewModel().levelStats.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
		ViewGroup touchTarget = this.chart;
		Objects.requireNonNull(touchTarget);
		touchTarget.setOnTouchListener(new MultiTouchLockListener(this, 1));
		return getRootView();
	}

	@Override
	public final void onDestroyView() {
		// Both observers are removed while the view lifecycle owner is still available and before
		// chart is nulled. The chart code in ChartObserver requires a non-null chart.
		getViewModel().levelHistory.removeObservers(getViewLifecycleOwner());
		getViewModel().levelStats.removeObservers(getViewLifecycleOwner());
		this.chart = null;
		super.onDestroyView();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getViewModel().levelHistory.observe(getViewLifecycleOwner(), new ChartObserver(this, 0));
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_toggle_level);
        // This screen plots level only, so the level toggle action is hidden.
        item.setVisible(false);
    }
}
