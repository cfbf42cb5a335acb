/*
 * Holds the statistics views that the code reads or writes. The constructor accepts every view of
 * the layout but assigns only the reset buttons, three help icons and the count, date, value and
 * average texts; the boxes, spaces, guideline, divider, headers and other icons are accepted and
 * dropped.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * Binding of the other version's statistics screen (fragment_statistics). The views its observers
 * write are kept under the names those observers use: the averages (text*).
 */
public final class StatsBinding {

  /**
   * Here the root is a public field and there is no getRoot, so callers read rootView directly.
   */
  public final ScrollView rootView;

  public final ImageButton ibResetAverages;

  public final ImageButton ibResetBatErrors;

  public final ImageButton ibResetCharges;

  public final ImageButton ibResetTempWarnings;

  public final ImageView ivHelpAvgChargingAmount;

  public final ImageView ivHelpAvgChargingSpeed;

  public final ImageView ivHelpTotalCharge;

  /**
   * Each battery-error kind has a count text and a date text: overheat, dead, over-voltage,
   * unspecified failure and cold. Some names use the tvBatState prefix and others tvBatStat, and
   * each field is matched by exact name in the assignments below.
   */
  public final TextView tvBatStatOverheatCnt;

  public final TextView tvBatStatOverheatDate;

  public final TextView tvBatStatDeadCnt;

  public final TextView tvBatStateDeadDate;

  public final TextView tvBatStatOverVoltageCnt;

  public final TextView tvBatStateOverVoltageDate;

  public final TextView tvBatStatUnspecFailureCnt;

  public final TextView tvBatStateUnspecFailureDate;

  public final TextView tvBatStatColdCnt;

  public final TextView tvBatStatColdDate;

  public final TextView textChargeRate;

  public final TextView textSince;

  public final TextView textCycles;

  public final TextView textAverageAmount;

  public final TextView textAverageStart;

  public final TextView textAverageEnd;

  public final TextView tvChargingCyclesSince;

  public final TextView tvChargingCyclesValue;

  public final TextView tvChargingTotalPercent;

  /**
   * The last cold and hot events each have a date text and a value text. tvFullyChargedDate and
   * tvLastResetBatError each stand alone.
   */
  public final TextView tvColdEventDate;

  public final TextView tvColdEventValue;

  public final TextView tvFullyChargedDate;

  public final TextView tvHotEventDate;

  public final TextView tvHotEventValue;

  public final TextView tvLastResetBatError;

  /**
   * Most parameters share the TextView type, so argument order alone decides which view lands in
   * which field. An argument shifted by one place compiles and silently binds the wrong text.
   */
  public StatsBinding(
      ScrollView rootView, ConstraintLayout boxCharges2, ConstraintLayout boxCharges3,
      ConstraintLayout boxNotifications, ConstraintLayout boxapppace2, View divider2,
      ScrollView scrollView, Guideline guideline4, ImageButton ibResetAverages,
      ImageButton ibResetBatErrors, ImageButton ibResetCharges, ImageButton ibResetTempWarnings,
      ImageView ivBatAvg, ImageView ivBatAvgStart, ImageView ivBatAvgStop, ImageView ivChargePerHour,
      ImageView ivChargePerHour5, ImageView ivCharges, ImageView ivCold, ImageView ivFull,
      ImageView ivHelpAvgChargingAmount, ImageView ivHelpAvgChargingSpeed,
      ImageView ivHelpChargingCycles, ImageView ivHelpTotalCharge, ImageView ivHot,
      ConstraintLayout lyTopBox, ConstraintLayout scrollViewHolder, ConstraintLayout scrollViewStat,
      Space space, Space spaceCenter, Space spaceLeft, Space spaceRight,
      TextView tvBatStatColdCnt, TextView tvBatStatColdDate, TextView tvBatStatDeadCnt,
      TextView tvBatStatOverVoltageCnt, TextView tvBatStatOverheatCnt,
      TextView tvBatStatOverheatDate, TextView tvBatStatUnspecFailureCnt,
      TextView tvBatStateDeadDate, TextView tvBatStateOverVoltageDate,
      TextView tvBatStateUnspecFailureDate, TextView tvBatterErrorExplanation,
      TextView tvChargeSpeed, TextView tvChargeTotalHeader, TextView tvChargingAverageSince,
      TextView tvChargingAverageSinceCycles, TextView tvChargingAvg, TextView tvChargingAvgAmount,
      TextView tvChargingAvgSpeed, TextView tvChargingAvgStart, TextView tvChargingAvgStartValue,
      TextView tvChargingAvgStop, TextView tvChargingAvgStopValue, TextView tvChargingCyclesSince,
      TextView tvChargingCyclesTitle, TextView tvChargingCyclesValue,
      TextView tvChargingTotalPercent, TextView tvCold, TextView tvColdEventDate,
      TextView tvColdEventValue, TextView tvDead, TextView tvFailure, TextView tvFullSubTitle,
      TextView tvFullyChargedDate, TextView tvHeaderBatErrors, TextView tvHeaderLast,
      TextView tvHeaderStat1, TextView tvHeaderStat2, TextView tvHeaderTempWarnings,
      TextView tvHotEventDate, TextView tvHotEventValue, TextView tvLastFullTitle,
      TextView tvLastResetBatError, TextView tvLastTempWarningHelpText, TextView tvOverVoltage,
      TextView tvOverheat) {
    this.rootView = rootView;
    this.ibResetAverages = ibResetAverages;
    this.ibResetBatErrors = ibResetBatErrors;
    this.ibResetCharges = ibResetCharges;
    this.ibResetTempWarnings = ibResetTempWarnings;
    this.ivHelpAvgChargingAmount = ivHelpAvgChargingAmount;
    this.ivHelpAvgChargingSpeed = ivHelpAvgChargingSpeed;
    this.ivHelpTotalCharge = ivHelpTotalCharge;
    this.tvBatStatOverheatCnt = tvBatStatOverheatCnt;
    this.tvBatStatOverheatDate = tvBatStatOverheatDate;
    this.tvBatStatDeadCnt = tvBatStatDeadCnt;
    this.tvBatStateDeadDate = tvBatStateDeadDate;
    this.tvBatStatOverVoltageCnt = tvBatStatOverVoltageCnt;
    this.tvBatStateOverVoltageDate = tvBatStateOverVoltageDate;
    this.tvBatStatUnspecFailureCnt = tvBatStatUnspecFailureCnt;
    this.tvBatStateUnspecFailureDate = tvBatStateUnspecFailureDate;
    this.tvBatStatColdCnt = tvBatStatColdCnt;
    this.tvBatStatColdDate = tvBatStatColdDate;
    // These six fields take differently named parameters. textChargeRate gets tvChargingAvgSpeed,
    // textSince gets tvChargingAverageSince, textCycles gets tvChargingAverageSinceCycles and
    // textAverageAmount gets tvChargingAvgAmount. textAverageStart and textAverageEnd get the
    // start and stop value texts.
    this.textChargeRate = tvChargingAvgSpeed;
    this.textSince = tvChargingAverageSince;
    this.textCycles = tvChargingAverageSinceCycles;
    this.textAverageAmount = tvChargingAvgAmount;
    this.textAverageStart = tvChargingAvgStartValue;
    this.textAverageEnd = tvChargingAvgStopValue;
    this.tvChargingCyclesSince = tvChargingCyclesSince;
    this.tvChargingCyclesValue = tvChargingCyclesValue;
    this.tvChargingTotalPercent = tvChargingTotalPercent;
    this.tvColdEventDate = tvColdEventDate;
    this.tvColdEventValue = tvColdEventValue;
    this.tvFullyChargedDate = tvFullyChargedDate;
    this.tvHotEventDate = tvHotEventDate;
    this.tvHotEventValue = tvHotEventValue;
    this.tvLastResetBatError = tvLastResetBatError;
  }
}
