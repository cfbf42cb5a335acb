/*
 * A single Observer class serves several fragments and picks its handler from the index given at
 * construction, then casts the stored owner and the incoming value to the types that branch
 * expects. Index 0 turns a list of battery log entries into the level line on a
 * LevelChartFragment's chart and also submits a ChartStatsTask to the database executor. Index 2
 * builds a sentence about a HomeFragment's latest charge session: when it stopped, how long it
 * took, the start and end levels and the rate. Any index other than 0, 1 or 2 fills the text views
 * of a StatisticsFragment. The index, owner type and observed value type must agree, or the casts
 * throw ClassCastException.
 */
package app.chart;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.bamowiplus.view.home.HomeFragment;
import com.dorrovel.batterymonitor.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.ui.UiUtils;
import binding.HomeFragmentBinding;
import databinding.StatsBinding;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import androidx.core.content.ContextCompat;
import repository.BatteryDao;
import data.ChartStatsTask;
import entity.BatteryLogEntry;
import entity.ChargeSession;
import results.ChargeStatistics;
import stats.StatsResult;
import app.statistics.StatisticsFragment;
import timeformat.DurationFormatter;
import viewmodel.BatteryViewModel;

/**
 * Observer shared by several fragments; the index selects which handler runs.
 */
public final class ChartObserver implements Observer<Object> {
	/**
	 * Chooses the branch in onChanged: 0 for the level chart, 1 for the temperature fragment, 2
	 * for the home charge text, and any other value for the statistics screen.
	 */
	public final int index;
	/**
	 * Kept as Object and cast inside each branch, so it must be the fragment type that the index's
	 * branch expects.
	 */
	public final Object owner;

	/**
	 * Callers in these files pass (this, 0) from LevelChartFragment and (this, 1) from
	 * TemperatureChartFragment. No check ties the index to the fragment type.
	 */
	public ChartObserver(Fragment fragment, int index) {
		this.index = index;
		this.owner = fragment;
	}

	@Override
	public final void onChanged(Object value) {
		// Every text branch appends onto this empty prefix. If no branch assigns it, the text view
		// is set to an empty string.
		String str = "";
		switch (this.index) {
			case 0:
				{
					LevelChartFragment levelChartFragment = (LevelChartFragment) this.owner;
					// Must be the List<BatteryLogEntry> that levelHistory delivers.
					List<BatteryLogEntry> list = (List) value;
					int chartId = LevelChartFragment.CHART_ID;
					// An empty list returns with nothing drawn and no stats task submitted, so the
					// chart keeps its previous data.
					if (!list.isEmpty()) {
						// The copy gives the loop its own ArrayList to index, separate from the
						// list the LiveData holds.
						List<BatteryLogEntry> entries = new ArrayList(list);
						BatteryViewModel batteryViewModel = levelChartFragment.getViewModel();
						long rangeStart = levelChartFragment.rangeStartMillis;
						BatteryDao batteryDao = batteryViewModel.dao;
						Objects.requireNonNull(batteryDao);
						// Runs on AppDatabase's executor rather than the main thread. It is
						// submitted once for every non-empty list that arrives, using the
						// fragment's current range start.
						AppDatabase.executor.execute(new ChartStatsTask(batteryDao, rangeStart, 1));
						ArrayList points = new ArrayList();
						int size = entries.size();
						// The first entry is added before the loop. The do-while then adds indexes
						// 1 through size-1, so 3 entries give points for indexes 0, 1 and 2, each
						// with x as the timestamp and y as the level.
						BatteryLogEntry firstEntry = entries.get(0);
						Objects.requireNonNull(firstEntry);
						float xValue = (float) firstEntry.timestamp;
						float yValue = (float) firstEntry.level;
						points.add(new Entry(xValue, yValue));
						// This guard is needed because a do-while body always runs once. For a
						// single entry it would read index 1 and go out of bounds.
						if (size > 1) {
							int index = 0;
							do {
								index += 1;
								BatteryLogEntry entry = entries.get(index);
								Objects.requireNonNull(entry);
								xValue = (float) entry.timestamp;
								yValue = (float) entry.level;
								points.add(new Entry(xValue, yValue));
							} while (index + 1 < entries.size());
						}
						// dayCount is hours/24 + 2, and the loop runs for day 1 through
						// dayCount-1. For a 48-hour selection, dayCount is 4, so three limit lines
						// are built from the last timestamp. If any exception occurs here, the
						// remaining lines are skipped.
						if (levelChartFragment.dayLineEnabled) {
							try {
								BatteryLogEntry lastEntry = entries.get(entries.size() - 1);
								Objects.requireNonNull(lastEntry);
								long lastTimestamp = lastEntry.timestamp;
								int dayCount = levelChartFragment.hoursForSelection(levelChartFragment.selectedButton) / 24 + 2;
								for (int day = 1; day < dayCount; day++) {
									LineChart chartView = levelChartFragment.chart;
									Objects.requireNonNull(chartView);
									chartView.getXAxis().addLimitLine(levelChartFragment.createTimeLabel(lastTimestamp, day));
								}
							} catch (Exception ex) {
								// day lines are optional; the chart is drawn without them
							}
						}
						// The label is empty. Values, circles and icons are switched off, so only
						// the red line and a dashed highlight line are drawn.
						LineDataSet lineSeries = new LineDataSet(points, "");
						lineSeries.setDrawValues(false);
						lineSeries.setColor(ContextCompat.getColor(levelChartFragment.requireContext(), R.color.colorRedBamowi));
						lineSeries.setLineWidth(1.3f);
						// The highlight line is dashed with 20-pixel dashes, 16-pixel gaps and no
						// phase offset.
						lineSeries.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
						lineSeries.setHighLightColor(ContextCompat.getColor(levelChartFragment.requireContext(), R.color.colorAccent));
						lineSeries.setHighlightLineWidth(1.0f);
						lineSeries.setDrawCircles(false);
						lineSeries.setDrawCircleHole(false);
						// Uses the same tablet/phone split as the axes: 15 on tablets and 11
						// otherwise.
						lineSeries.setValueTextSize(levelChartFragment.getResources().getBoolean(R.bool.isTablet) ? 15.0f : 11.0f);
						lineSeries.setDrawIcons(false);
						ILineDataSet[] seriesSources = {lineSeries};
						LineData lineData = new LineData(seriesSources);
						ViewGroup chartGroup = levelChartFragment.chart;
						Objects.requireNonNull(chartGroup);
						chartGroup.invalidate();
						LineChart dataChart = levelChartFragment.chart;
						Objects.requireNonNull(dataChart);
						dataChart.setData(lineData);
						LineChart minChart = levelChartFragment.chart;
						Objects.requireNonNull(minChart);
						float yMin = minChart.getYMin();
						LineChart maxChart = levelChartFragment.chart;
						Objects.requireNonNull(maxChart);
						float yMax = maxChart.getYMax();
					}
					return;
				}
			case 1:
				{
					TemperatureChartFragment temperatureChartFragment = (TemperatureChartFragment) this.owner;
					StatsResult statsResult = (StatsResult) value;
					int tempId = TemperatureChartFragment.ID_TEMP;
					return;
				}
			case 2:
                {
                    HomeFragment homeFragment = (HomeFragment) this.owner;
                    // requireNonNull below throws NullPointerException if the LiveData emits null.
                    ChargeSession chargeSession = (ChargeSession) value;
                    int defaultValue = HomeFragment.DEFAULT_VALUE;
                    HomeFragmentBinding homeFragmentBinding = homeFragment.binding;
                    Objects.requireNonNull(homeFragmentBinding);
                    TextView textView = homeFragmentBinding.textChargeEvent;
                    Context context = homeFragment.getContext();
                    // The device's current level. It is used only for the live rate of a charge
                    // that is still running.
                    int currentLevel = homeFragment.getViewModel().currentLevel;
                    Objects.requireNonNull(chargeSession);

                    int startLevel = chargeSession.startLevel;
                    // If the start level is above the end level, the "not recorded" string is
                    // shown. Context must be non-null here, or requireNonNull throws.
                    if (startLevel > chargeSession.endLevel) {
                        Objects.requireNonNull(context);
                        str = context.getString(R.string.charging_event_not_recorded);
                    } else {
                        long startTime = chargeSession.startTime;
                        long endTime = chargeSession.endTime;
                        StringBuilder sb;
                        String string;

                        // This reads as (start <= end) or (startLevel == 0). A finished session
                        // needs start < end. Equal times leave str empty. The else branch handles
                        // start after end with a non-zero start level, which is treated as a
                        // charge in progress.
                        if (startTime <= endTime || startLevel == 0) {
                            if (startTime < endTime) {
                                // The stop time is formatted in short time style for the default
                                // locale, and is reused by every "stopped" string below.
                                String format = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(Long.valueOf(endTime));
                                if (DateUtils.isToday(chargeSession.endTime)) {
                                    sb = new StringBuilder();
                                    sb.append(str);
                                    string = context == null ? null : context.getString(R.string.stopped_today, format);
                                    str = sb.append(string).toString();
                                } else if (DateUtils.isToday(chargeSession.endTime + DateUtils.DAY_IN_MILLIS)) {
                                    sb = new StringBuilder();
                                    sb.append(str);
                                    string = context == null ? null : context.getString(R.string.stopped_yesterday, format);
                                    str = sb.append(string).toString();
                                } else {
                                    // Checks offsets 2, 3, 4 and 5 in turn. nextOffset reaching 6
                                    // ends the loop after offset 5. Only one offset can land on
                                    // today, so at most one weekday text is appended. A session
                                    // that ended 3 days ago matches at offset 3.
                                    boolean dayMatched = false;
                                    long dayMillis = DateUtils.DAY_IN_MILLIS;
                                    int dayOffset = 2;
                                    while (true) {
                                        int nextOffset = dayOffset + 1;
                                        long stopTimestamp = chargeSession.endTime;
                                        if (DateUtils.isToday((dayMillis * dayOffset) + stopTimestamp)) {
                                            sb = new StringBuilder();
                                            sb.append(str);
                                            if (context == null) {
                                                string = null;
                                            } else {
                                                // Stays 0 if Calendar throws. Since
                                                // Calendar.DAY_OF_WEEK runs from 1 to 7, the 0 value
                                                // falls to the "---" default case.
                                                int dayOfWeek = 0;
                                                try {
                                                    Calendar calendar = Calendar.getInstance();
                                                    calendar.setTimeInMillis(stopTimestamp);
                                                    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                                } catch (Exception ex) {
                                                    // an unknown day falls back to the placeholder below
                                                }
                                                String dayName;
                                                switch (dayOfWeek) {
                                                    case Calendar.SUNDAY:
                                                        dayName = context.getString(R.string.Sunday);
                                                        break;
                                                    case Calendar.MONDAY:
                                                        dayName = context.getString(R.string.Monday);
                                                        break;
                                                    case Calendar.TUESDAY:
                                                        dayName = context.getString(R.string.Tuesday);
                                                        break;
                                                    case Calendar.WEDNESDAY:
                                                        dayName = context.getString(R.string.Wednesday);
                                                        break;
                                                    case Calendar.THURSDAY:
                                                        dayName = context.getString(R.string.Thursday);
                                                        break;
                                                    case Calendar.FRIDAY:
                                                        dayName = context.getString(R.string.Friday);
                                                        break;
                                                    case Calendar.SATURDAY:
                                                        dayName = context.getString(R.string.Saturday);
                                                        break;
                                                    default:
                                                        dayName = "---";
                                                        break;
                                                }
                                                string = context.getString(R.string.stopped_day, dayName, format);
                                            }
                                            str = sb.append(string).toString();
                                            dayMatched = true;
                                        }
                                        if (nextOffset >= 6) {
                                            break;
                                        }
                                        dayOffset = nextOffset;
                                    }
                                    // Reached when the end was six or more days ago, or when it
                                    // lies ahead of today. The date is then shown without the
                                    // year.
                                    if (!dayMatched) {
                                        sb = new StringBuilder();
                                        sb.append(str);
                                        if (context == null) {
                                            string = null;
                                        } else {
                                            string = context.getString(R.string.stopped_day, DateUtils.formatDateTime(context, chargeSession.endTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR), format);
                                        }
                                        str = sb.append(string).toString();
                                    }
                                }
                                // Appended after the "stopped" text, giving the charged duration
                                // followed by the from and to levels.
                                sb = new StringBuilder();
                                sb.append(str);
                                sb.append(context == null ? null : context.getString(R.string.szCharged));
                                sb.append(" ");
                                sb.append(DurationFormatter.format(chargeSession.endTime - chargeSession.startTime));
                                sb.append(" - ");
                                sb.append(context == null ? null : context.getString(R.string.szFrom));
                                sb.append(" ");
                                sb.append(chargeSession.startLevel);
                                sb.append("% ");
                                sb.append(context == null ? null : context.getString(R.string.szTo));
                                sb.append(" ");
                                sb.append(chargeSession.endLevel);
                                sb.append("%");
                                String message = sb.toString();
                                long stopTime = chargeSession.endTime;
                                long beginTime = chargeSession.startTime;
                                long minutesPerHour = 60;
                                // Converts milliseconds to whole minutes. For example, 5,400,000
                                // ms / 1000 / 60 = 90.
                                long durationMinutes = (stopTime - beginTime) / 1000 / minutesPerHour;
                                // A rate is added only when the session ran more than 4 minutes
                                // and gained more than 2 percent. For example, 30 percent over 90
                                // minutes gives 30 / 1.5 = 20, shown as "(20%/h)", with the int
                                // cast truncating any fraction.
                                if (durationMinutes > 4) {
                                    int chargedPercent = chargeSession.endLevel - chargeSession.startLevel;
                                    if (chargedPercent > 2) {
                                        int ratePerHour = (int) (chargedPercent / (durationMinutes / 60.0f));
                                        StringBuilder rateBuilder = new StringBuilder();
                                        rateBuilder.append(message);
                                        rateBuilder.append(" (");
                                        rateBuilder.append(ratePerHour);
                                        rateBuilder.append("%/h)");
                                        message = rateBuilder.toString();
                                    }
                                }
                                str = message;
                            }
                        } else {
                            // Despite its name, this holds the time elapsed since the session
                            // started, not the clock value.
                            long currentTimeMillis = System.currentTimeMillis() - startTime;
                            StringBuilder startedBuilder = new StringBuilder();
                            startedBuilder.append(str);
                            Objects.requireNonNull(context);
                            startedBuilder.append(context.getString(R.string.started_ago, DurationFormatter.format(currentTimeMillis)));
                            String startedText = startedBuilder.toString();
                            // The live rate needs a positive current level and more than 120000 ms
                            // (2 minutes) elapsed. For example, going from 40 to 55 in 1,800,000
                            // ms gives 15 / 0.5 = 30, shown as "(~30%/h)". The result is negative
                            // if the level has dropped.
                            if (currentLevel > 0) {
                                long minElapsed = 120000;
                                if (currentTimeMillis > minElapsed) {
                                    int rate = (int) ((currentLevel - chargeSession.startLevel) / (((float) currentTimeMillis) / 3600000));
                                    StringBuilder rateBuilder = new StringBuilder();
                                    rateBuilder.append(startedText);
                                    rateBuilder.append(" (~");
                                    rateBuilder.append(rate);
                                    rateBuilder.append("%/h)");
                                    startedText = rateBuilder.toString();
                                }
                            }
                            str = startedText;
                        }
                    }
                    // Runs for every path, so an empty str clears the previous text.
                    textView.setText(str);
                    return;
                }
			default:
                {
                    StatisticsFragment statisticsFragment = (StatisticsFragment) this.owner;
                    ChargeStatistics stats = (ChargeStatistics) value;
                    int defaultValue = StatisticsFragment.defaultValue;
                    // Combines the localized "since" word with the statistics start date formatted
                    // by UiUtils.
                    String sinceText = statisticsFragment.getString(R.string.since) + " "
                            + UiUtils.formatDate(statisticsFragment.requireContext(), stats.sinceTimestamp);

                    // The binding is read again and null-checked before each view. Each access
                    // throws NullPointerException once the fragment's binding is gone.
                    StatsBinding binding = statisticsFragment.binding;
                    Objects.requireNonNull(binding);
                    binding.textSince.setText(sinceText);
                    binding = statisticsFragment.binding;
                    Objects.requireNonNull(binding);
                    binding.textCycles.setText(stats.cycleCount + " " + statisticsFragment.getString(R.string.charging_cycles));
                    binding = statisticsFragment.binding;
                    Objects.requireNonNull(binding);
                    binding.textAverageStart.setText(stats.averageStartLevel + "%");
                    binding = statisticsFragment.binding;
                    Objects.requireNonNull(binding);
                    binding.textAverageEnd.setText(stats.averageEndLevel + "%");
                    try {
                        // "%.0f" uses the default locale and rounds to a whole number, so 18.6
                        // becomes "19". The copied one-element array is simply the format argument
                        // list.
                        String rate = String.format("%.0f", Arrays.copyOf(new Object[] {stats.chargeRate}, 1));
                        String rateText = rate + "%/h";
                        binding = statisticsFragment.binding;
                        Objects.requireNonNull(binding);
                        binding.textChargeRate.setText(rateText);
                    } catch (IllegalStateException ex) {
                        binding = statisticsFragment.binding;
                        Objects.requireNonNull(binding);
                        // This fallback truncates through the int cast, so 18.6 becomes "18".
                        binding.textChargeRate.setText((int) stats.chargeRate + "%/h");
                    }
                    binding = statisticsFragment.binding;
                    Objects.requireNonNull(binding);
                    binding.textAverageAmount.setText(stats.averageChargeAmount + "%");
                    return;
                }
		}
	}
}
