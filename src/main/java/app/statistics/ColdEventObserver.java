/*
 * Renders each cold-temperature BatteryEvent into StatisticsFragment's stats binding. The value is
 * shown in Fahrenheit or Celsius according to the fragment's unit setting, and the event time is
 * formatted by UiUtils.formatTime. The fragment's binding must be non-null whenever a value
 * arrives, or the checkNotNull calls throw.
 */
package app.statistics;

import androidx.lifecycle.Observer;

import java.util.Arrays;

import databinding.StatsBinding;
import entity.BatteryEvent;
import app.ui.UiUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Shows the cold temperature event and its time. The unit suffix is held in a shared Ref, so
 * later changes to it are seen here.
 */
public final class ColdEventObserver implements Observer<Object> {
  public final Ref.ObjectRef unitSymbol;
  public final StatisticsFragment fragment;

  @Override
  public final void onChanged(Object value) {
    Ref.ObjectRef unitSymbol = this.unitSymbol;
    StatisticsFragment statisticsFragment = this.fragment;
    BatteryEvent it = (BatteryEvent)value;
    int defaultValue = StatisticsFragment.defaultValue;
    Intrinsics.checkNotNullParameter(unitSymbol, "$unitSymbol");
    Intrinsics.checkNotNullParameter(statisticsFragment, "this$0");
    // Treats the stored temperature as tenths of a degree. This text is shown only when the unit
    // setting is not 1.
    String celsiusText = "" + (it.temperature / 10) + unitSymbol.element;
    if (statisticsFragment.getTempUnit() == 1) {
      StatsBinding binding = statisticsFragment.binding;
      Intrinsics.checkNotNull(binding);
      // Converts to Fahrenheit and rounds by adding 5 tenths before truncating. For example, 255
      // gives 25.5 °C and 77.9 °F, then (779 + 5) / 10 = 78.4, which is shown as 78.
      String fahrenheit = String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf((int)((((it.temperature / 10.0F * 1.8D) + 32.0D) * 10.0D + 5.0D) / 10.0D))}, 1));
      Intrinsics.checkNotNullExpressionValue(fahrenheit, "format(format, *args)");
      binding.tvColdEventValue.setText(fahrenheit + "\u00b0F");
    } else {
      StatsBinding binding = statisticsFragment.binding;
      Intrinsics.checkNotNull(binding);
      binding.tvColdEventValue.setText(celsiusText);
    }
    StatsBinding binding = statisticsFragment.binding;
    Intrinsics.checkNotNull(binding);
    // The time is written in both unit branches.
    binding.tvColdEventDate.setText(UiUtils.formatTime(statisticsFragment.requireContext(), it.time));
  }

  public ColdEventObserver(Ref.ObjectRef unitSymbol, StatisticsFragment fragment) {
    this.unitSymbol = unitSymbol;
    this.fragment = fragment;
  }
}
