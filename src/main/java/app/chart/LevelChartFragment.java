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
		super.configureChart();
		LineChart chartInteraction = this.chart;
		Objects.requireNonNull(chartInteraction);
		YAxis axisLeft = chartInteraction.getAxisLeft();
		axisLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRedBamowi));
		// Level is a percentage, so the axis is fixed at 0 to 100 instead of scaling to the data.
		axisLeft.setAxisMaximum(100.0f);
		axisLeft.setAxisMinimum(0.0f);
		axisLeft.setTextSize(getResources().getBoolean(R.bool.isTablet) ? 15.0f : 11.0f);
		axisLeft.setValueFormatter(new LevelAxisFormatter());
		LineChart chartInteraction2 = this.chart;
		Objects.requireNonNull(chartInteraction2);
		// Only the left axis carries labels on this chart.
		chartInteraction2.getAxisRight().setEnabled(false);
	}

	@Override
	public final void selectRange(int position) {
		super.selectRange(position);
		LineChart chartInteraction = this.chart;
		Objects.requireNonNull(chartInteraction);
		chartInteraction.highlightValues(null);
	}

	public static final class LevelAxisFormatter extends ValueFormatter {
		/**
		 * No fraction digits, with grouping; 45.6 becomes 46 before the percent sign is added.
		 */
		public final DecimalFormat format = new DecimalFormat("###,###,###");

		@Override
		public final String getFormattedValue(float value) {
			return format.format(Float.valueOf(value)) + "%";
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		super.onCreateView(layoutInflater, viewGroup, bundle);
		View inflate = layoutInflater.inflate(R.layout.fragment_chart_view_single, viewGroup, false);
		setRootView(inflate);
		View findViewById = getRootView().findViewById(R.id.chart);
		// Assigned before the marker and touch listener are attached to it.
		this.chart = (LineChart) findViewById;
		super.setupToggleGroup();
		ChartMarkerView chartMarkerView = new ChartMarkerView(getContext(), R.layout.layout_marker_view);
		LineChart chart = this.chart;
		Objects.requireNonNull(chart);
		chart.setMarker(chartMarkerView);
		getViewModel().levelStats.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
		ViewGroup viewGroup2 = this.chart;
		Objects.requireNonNull(viewGroup2);
		viewGroup2.setOnTouchListener(new MultiTouchLockListener(this, 1));
		return getRootView();
	}

	@Override
	public final void onDestroyView() {
		// Observers are removed before the chart is cleared and before super, so no update is
		// delivered while chart is null.
		getViewModel().levelHistory.removeObservers(getViewLifecycleOwner());
		getViewModel().levelStats.removeObservers(getViewLifecycleOwner());
		this.chart = (LineChart) null;
		super.onDestroyView();
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		// Level history drives the line through ChartObserver index 0, whose handler casts the
		// owner to this class.
		getViewModel().levelHistory.observe(getViewLifecycleOwner(), new ChartObserver(this, 0));
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem findItem = menu.findItem(R.id.action_toggle_level);
        // The level toggle is hidden on this chart; the temperature chart is the one that acts on
        // it.
        findItem.setVisible(false);
    }
}
