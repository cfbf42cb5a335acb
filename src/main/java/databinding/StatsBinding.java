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
 * write are kept under the names those observers use: the averages (text*), the battery-error
 * counts and dates per health type (value3..7, label3..7) and the cold and hot temperature events
 * (tvFirstTemp*, tvSecondTemp*).
 */
public final class StatsBinding {

  public final ScrollView rootView;

  public final ImageButton ibResetAverages;

  public final ImageButton ibResetBatErrors;

  public final ImageButton ibResetCharges;

  public final ImageButton ibResetTempWarnings;

  public final ImageView ivHelpAvgChargingAmount;

  public final ImageView ivHelpAvgChargingSpeed;

  public final ImageView ivHelpTotalCharge;

  public final TextView value3;

  public final TextView label3;

  public final TextView value4;

  public final TextView label4;

  public final TextView value5;

  public final TextView label5;

  public final TextView value6;

  public final TextView label6;

  public final TextView value7;

  public final TextView label7;

  public final TextView textChargeRate;

  public final TextView textSince;

  public final TextView textCycles;

  public final TextView textAverageAmount;

  public final TextView textAverageStart;

  public final TextView textAverageEnd;

  public final TextView tvChargingCyclesSince;

  public final TextView tvChargingCyclesValue;

  public final TextView tvChargingTotalPercent;

  public final TextView tvFirstTempTime;

  public final TextView tvFirstTemp;

  public final TextView tvFullyChargedDate;

  public final TextView tvSecondTempTime;

  public final TextView tvSecondTemp;

  public final TextView tvLastResetBatError;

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
    this.value3 = tvBatStatOverheatCnt;
    this.label3 = tvBatStatOverheatDate;
    this.value4 = tvBatStatDeadCnt;
    this.label4 = tvBatStateDeadDate;
    this.value5 = tvBatStatOverVoltageCnt;
    this.label5 = tvBatStateOverVoltageDate;
    this.value6 = tvBatStatUnspecFailureCnt;
    this.label6 = tvBatStateUnspecFailureDate;
    this.value7 = tvBatStatColdCnt;
    this.label7 = tvBatStatColdDate;
    this.textChargeRate = tvChargingAvgSpeed;
    this.textSince = tvChargingAverageSince;
    this.textCycles = tvChargingAverageSinceCycles;
    this.textAverageAmount = tvChargingAvgAmount;
    this.textAverageStart = tvChargingAvgStartValue;
    this.textAverageEnd = tvChargingAvgStopValue;
    this.tvChargingCyclesSince = tvChargingCyclesSince;
    this.tvChargingCyclesValue = tvChargingCyclesValue;
    this.tvChargingTotalPercent = tvChargingTotalPercent;
    this.tvFirstTempTime = tvColdEventDate;
    this.tvFirstTemp = tvColdEventValue;
    this.tvFullyChargedDate = tvFullyChargedDate;
    this.tvSecondTempTime = tvHotEventDate;
    this.tvSecondTemp = tvHotEventValue;
    this.tvLastResetBatError = tvLastResetBatError;
  }
}
