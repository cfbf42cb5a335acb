/*
 * Holds references to the views of a scrollable home layout so observers can write battery
 * readings into them without looking views up. The constructor stores each view it is given and
 * then points a second set of fields at some of the same objects. Nothing here inflates or
 * searches a layout, so the caller must pass views that already belong to one hierarchy. Because
 * an alias and its original field hold one reference, text or images set through either name show
 * up on the same widget.
 */
package binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * Binding of the other version's home (old_fragment_home). Its observers read some views under a
 * second name: the live reading (batteryProgress ... healthIcon), the long-term extremes
 * (levelMaxText ... voltMinTimeText) and the last charge (textChargeEvent).
 */
public final class HomeFragmentBinding {

  /**
   * Returned by getRoot; unlike the root in the other bindings shown, it is public as well.
   */
  public final ScrollView rootView;
  public final ConstraintLayout batteryHolder;
  public final ConstraintLayout boxAdSpace;
  public final ConstraintLayout boxCharging;
  public final ConstraintLayout boxHealth;
  public final ConstraintLayout boxLongTermLevel;
  public final ConstraintLayout boxLongTermTemp;
  public final ConstraintLayout boxLongTermVolt;
  public final ConstraintLayout boxTemp;
  public final Guideline guideline3;
  public final Guideline guideline5;
  public final Guideline guideline6;
  public final Guideline guideline8;
  public final TextView headerCharging;
  public final TextView headerHealth;
  public final TextView headerLevel;
  public final TextView headerTemp;
  public final TextView headerTemperature;
  public final TextView headerVolt;
  public final ImageButton ibResetLevel;
  public final ImageButton ibResetTemp;
  public final ImageButton ibResetVolt;
  public final ImageView ivCharger;
  public final ImageView ivHealth;
  public final ImageView ivLevelMax;
  public final ImageView ivLevelMin;
  public final ImageView ivTemp;
  public final ImageView ivTempMax;
  public final ImageView ivTempMin;
  public final ImageView ivVoltMax;
  public final ImageView ivVoltMin;
  public final ProgressBar progBarBattery;
  public final ConstraintLayout scrollViewHolder;
  public final ScrollView scrollViewHome;
  public final Space space;
  public final Space space2;
  public final Space spaceLeft;
  public final Space spaceMiddle;
  public final Space spaceRight;
  public final Space spaceSplit;
  public final TextView tvCharger;
  public final TextView tvHealth;
  public final TextView tvLastCharging;
  public final TextView tvLevel;
  public final TextView tvLevelMax;
  public final TextView tvLevelMaxDate;
  public final TextView tvLevelMin;
  public final TextView tvLevelMinDate;
  public final TextView tvTemp;
  public final TextView tvTempMax;
  public final TextView tvTempMaxDate;
  public final TextView tvTempMin;
  public final TextView tvTempMinDate;
  public final TextView tvVoltMax;
  public final TextView tvVoltMaxDate;
  public final TextView tvVoltMin;
  public final TextView tvVoltMinDate;
  public final TextView tvVoltage;

  /**
   * These fields are not separate views: each is assigned from a parameter also stored under its
   * tv/iv/progBar name, so batteryProgress and progBarBattery reach one ProgressBar.
   */
  public final ProgressBar batteryProgress;
  public final TextView levelText;
  public final TextView tempText;
  public final ImageView conditionIcon;
  public final TextView voltText;
  public final TextView chargerText;
  public final ImageView statusIcon;
  public final TextView healthText;
  public final ImageView healthIcon;

  /**
   * Each extreme has a value view and a time view, e.g. levelMaxText is tvLevelMax and
   * levelMaxTimeText is tvLevelMaxDate; resetting or filling one name fills the other.
   */
  public final TextView levelMaxText;
  public final TextView levelMinText;
  public final TextView tempMaxText;
  public final TextView tempMinText;
  public final TextView voltMaxText;
  public final TextView voltMinText;
  public final TextView levelMaxTimeText;
  public final TextView levelMinTimeText;
  public final TextView tempMaxTimeText;
  public final TextView tempMinTimeText;
  public final TextView voltMaxTimeText;
  public final TextView voltMinTimeText;

  /**
   * Shares its TextView with tvLastCharging.
   */
  public final TextView textChargeEvent;

  /**
   * Each argument is stored unchanged, with no null check and no lookup by id, so a null passed
   * here stays null in both its own field and any alias built from it.
   */
  public HomeFragmentBinding(ScrollView rootView, ConstraintLayout batteryHolder,
      ConstraintLayout boxAdSpace, ConstraintLayout boxCharging, ConstraintLayout boxHealth,
      ConstraintLayout boxLongTermLevel, ConstraintLayout boxLongTermTemp,
      ConstraintLayout boxLongTermVolt, ConstraintLayout boxTemp, Guideline guideline3,
      Guideline guideline5, Guideline guideline6, Guideline guideline8, TextView headerCharging,
      TextView headerHealth, TextView headerLevel, TextView headerTemp, TextView headerTemperature,
      TextView headerVolt, ImageButton ibResetLevel, ImageButton ibResetTemp,
      ImageButton ibResetVolt, ImageView ivCharger, ImageView ivHealth, ImageView ivLevelMax,
      ImageView ivLevelMin, ImageView ivTemp, ImageView ivTempMax, ImageView ivTempMin,
      ImageView ivVoltMax, ImageView ivVoltMin, ProgressBar progBarBattery,
      ConstraintLayout scrollViewHolder, ScrollView scrollViewHome, Space space, Space space2,
      Space spaceLeft, Space spaceMiddle, Space spaceRight, Space spaceSplit, TextView tvCharger,
      TextView tvHealth, TextView tvLastCharging, TextView tvLevel, TextView tvLevelMax,
      TextView tvLevelMaxDate, TextView tvLevelMin, TextView tvLevelMinDate, TextView tvTemp,
      TextView tvTempMax, TextView tvTempMaxDate, TextView tvTempMin, TextView tvTempMinDate,
      TextView tvVoltMax, TextView tvVoltMaxDate, TextView tvVoltMin, TextView tvVoltMinDate,
      TextView tvVoltage) {
    this.rootView = rootView;
    this.batteryHolder = batteryHolder;
    this.boxAdSpace = boxAdSpace;
    this.boxCharging = boxCharging;
    this.boxHealth = boxHealth;
    this.boxLongTermLevel = boxLongTermLevel;
    this.boxLongTermTemp = boxLongTermTemp;
    this.boxLongTermVolt = boxLongTermVolt;
    this.boxTemp = boxTemp;
    this.guideline3 = guideline3;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline8 = guideline8;
    this.headerCharging = headerCharging;
    this.headerHealth = headerHealth;
    this.headerLevel = headerLevel;
    this.headerTemp = headerTemp;
    this.headerTemperature = headerTemperature;
    this.headerVolt = headerVolt;
    this.ibResetLevel = ibResetLevel;
    this.ibResetTemp = ibResetTemp;
    this.ibResetVolt = ibResetVolt;
    this.ivCharger = ivCharger;
    this.ivHealth = ivHealth;
    this.ivLevelMax = ivLevelMax;
    this.ivLevelMin = ivLevelMin;
    this.ivTemp = ivTemp;
    this.ivTempMax = ivTempMax;
    this.ivTempMin = ivTempMin;
    this.ivVoltMax = ivVoltMax;
    this.ivVoltMin = ivVoltMin;
    this.progBarBattery = progBarBattery;
    this.scrollViewHolder = scrollViewHolder;
    this.scrollViewHome = scrollViewHome;
    this.space = space;
    this.space2 = space2;
    this.spaceLeft = spaceLeft;
    this.spaceMiddle = spaceMiddle;
    this.spaceRight = spaceRight;
    this.spaceSplit = spaceSplit;
    this.tvCharger = tvCharger;
    this.tvHealth = tvHealth;
    this.tvLastCharging = tvLastCharging;
    this.tvLevel = tvLevel;
    this.tvLevelMax = tvLevelMax;
    this.tvLevelMaxDate = tvLevelMaxDate;
    this.tvLevelMin = tvLevelMin;
    this.tvLevelMinDate = tvLevelMinDate;
    this.tvTemp = tvTemp;
    this.tvTempMax = tvTempMax;
    this.tvTempMaxDate = tvTempMaxDate;
    this.tvTempMin = tvTempMin;
    this.tvTempMinDate = tvTempMinDate;
    this.tvVoltMax = tvVoltMax;
    this.tvVoltMaxDate = tvVoltMaxDate;
    this.tvVoltMin = tvVoltMin;
    this.tvVoltMinDate = tvVoltMinDate;
    this.tvVoltage = tvVoltage;

    // The aliases are taken from the parameters rather than the fields, but they are the same
    // references, so the order of these two blocks does not change the result.
    this.batteryProgress = progBarBattery;
    this.levelText = tvLevel;
    this.tempText = tvTemp;
    // The temperature icon ivTemp is read as conditionIcon, and below the charger icon ivCharger
    // as statusIcon, so code using either pair of names draws into one ImageView.
    this.conditionIcon = ivTemp;
    this.voltText = tvVoltage;
    this.chargerText = tvCharger;
    this.statusIcon = ivCharger;
    this.healthText = tvHealth;
    this.healthIcon = ivHealth;

    this.levelMaxText = tvLevelMax;
    this.levelMinText = tvLevelMin;
    this.tempMaxText = tvTempMax;
    this.tempMinText = tvTempMin;
    this.voltMaxText = tvVoltMax;
    this.voltMinText = tvVoltMin;
    // The time texts map onto the *Date views, e.g. voltMinTimeText ends up as tvVoltMinDate.
    this.levelMaxTimeText = tvLevelMaxDate;
    this.levelMinTimeText = tvLevelMinDate;
    this.tempMaxTimeText = tvTempMaxDate;
    this.tempMinTimeText = tvTempMinDate;
    this.voltMaxTimeText = tvVoltMaxDate;
    this.voltMinTimeText = tvVoltMinDate;

    // The last-charge text is the only alias in its group, pointing at tvLastCharging.
    this.textChargeEvent = tvLastCharging;
  }

  /**
   * Hands back the ScrollView given as the first constructor argument, whatever scrollViewHome
   * holds.
   */
  public ScrollView getRoot() {
    return rootView;
  }
}
