/*
 * Looks up every view of fragment_home by id once, when the binding is built, so callers read
 * fields instead of searching the tree again. inflate creates the layout and passes its root to
 * bind. bind casts the root to ScrollView and runs the private constructor; it can also wrap a
 * root that was inflated elsewhere. Every field is final, so one binding stays tied to one root
 * for its whole life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ScrollView;

import com.dorrovel.batterymonitor.R;

/**
 * The views of fragment_home that Home binds.
 */
public final class FragmentHomeBinding {

  /**
   * The root is private, so it is reached only through getRoot. That method returns the same
   * ScrollView that bind received.
   */
  private final ScrollView rootView;

  /**
   * Each field here is null when fragment_home has no view with the matching id, because
   * findViewById returns null in that case.
   */
  public final ImageView ivBatteryIcon;

  public final ImageView ivLowBatAlert;

  public final ImageView ivChargeAlarm;

  public final ImageView ivTempAlert;

  /**
   * The fields from chargeAlarmBox to tvEstimateEdit share the charge-alarm naming. Each is looked
   * up from the root, not from chargeAlarmBox, so it still binds even if the layout moves it
   * outside that box.
   */
  public final LinearLayout chargeAlarmBox;

  public final LinearLayout headerCharging;

  public final ImageView ivHelpCharging;

  public final TextView chargeAlarmHeader;

  public final TextView tvChargeAlarmLabel;

  public final TextView tvChargeAlarmValue;

  public final TextView tvTimeToLimit;

  public final TextView tvTimeToFull;

  public final TextView tvEstimateEdit;

  /**
   * The screen-time fields, ivHelpLock included, are likewise found by searching the whole tree
   * from the root.
   */
  public final LinearLayout cardScreenTime;

  public final LinearLayout headerScreenOn;

  public final ImageView ivHelpScreenOn;

  public final ImageView ivScreenOff;

  public final TextView tvScreenOffLabel;

  public final TextView tvScreenOffValue;

  public final ImageView ivHelpScreenOff;

  public final ImageView ivHelpLock;

  /**
   * Each of the six min/max rows (level, temperature and voltage) is kept as its own field. It
   * pairs a value text with a time text, for example tvMinLevel with tvMinLevelTime.
   */
  public final LinearLayout cardMinMax;

  public final ImageView ivHelpLongTerm;

  public final LinearLayout rowMinLevel;

  public final TextView tvMinLevel;

  public final TextView tvMinLevelTime;

  public final LinearLayout rowMaxLevel;

  public final TextView tvMaxLevel;

  public final TextView tvMaxLevelTime;

  public final LinearLayout rowMinTemp;

  public final TextView tvMinTemp;

  public final TextView tvMinTempTime;

  public final LinearLayout rowMaxTemp;

  public final TextView tvMaxTemp;

  public final TextView tvMaxTempTime;

  public final LinearLayout rowMinVolt;

  public final TextView tvMinVolt;

  public final TextView tvMinVoltTime;

  public final LinearLayout rowMaxVolt;

  public final TextView tvMaxVolt;

  public final TextView tvMaxVoltTime;

  /**
   * This card has two buttons and two boxes, one for current and one for power. Each box has a min
   * row and a max row, built the same way as the rows above.
   */
  public final LinearLayout cardPowerVolt;

  public final Button btnBatteryCheck;

  public final Button btnLogCurrent;

  public final LinearLayout currentBox;

  public final LinearLayout rowMinCurrent;

  public final TextView tvMinCurrent;

  public final TextView tvMinCurrentTime;

  public final LinearLayout rowMaxCurrent;

  public final TextView tvMaxCurrent;

  public final TextView tvMaxCurrentTime;

  public final LinearLayout powerBox;

  public final LinearLayout rowMinPower;

  public final TextView tvMinPower;

  public final TextView tvMinPowerTime;

  public final LinearLayout rowMaxPower;

  public final TextView tvMaxPower;

  public final TextView tvMaxPowerTime;

  /**
   * The constructor is private, so instances come only from bind, and the ScrollView cast happens
   * in that one place.
   */
  private FragmentHomeBinding(ScrollView rootView) {
    this.rootView = rootView;
    ivBatteryIcon = rootView.findViewById(R.id.ivBatteryIcon);
    ivLowBatAlert = rootView.findViewById(R.id.ivLowBatAlert);
    ivChargeAlarm = rootView.findViewById(R.id.ivChargeAlarm);
    ivTempAlert = rootView.findViewById(R.id.ivTempAlert);
    chargeAlarmBox = rootView.findViewById(R.id.chargeAlarmBox);
    headerCharging = rootView.findViewById(R.id.headerCharging);
    ivHelpCharging = rootView.findViewById(R.id.ivHelpCharging);
    chargeAlarmHeader = rootView.findViewById(R.id.chargeAlarmHeader);
    tvChargeAlarmLabel = rootView.findViewById(R.id.tvChargeAlarmLabel);
    tvChargeAlarmValue = rootView.findViewById(R.id.tvChargeAlarmValue);
    tvTimeToLimit = rootView.findViewById(R.id.tvTimeToLimit);
    tvTimeToFull = rootView.findViewById(R.id.tvTimeToFull);
    tvEstimateEdit = rootView.findViewById(R.id.tvEstimateEdit);
    cardScreenTime = rootView.findViewById(R.id.cardScreenTime);
    headerScreenOn = rootView.findViewById(R.id.headerScreenOn);
    ivHelpScreenOn = rootView.findViewById(R.id.ivHelpScreenOn);
    ivScreenOff = rootView.findViewById(R.id.ivScreenOff);
    tvScreenOffLabel = rootView.findViewById(R.id.tvScreenOffLabel);
    tvScreenOffValue = rootView.findViewById(R.id.tvScreenOffValue);
    ivHelpScreenOff = rootView.findViewById(R.id.ivHelpScreenOff);
    ivHelpLock = rootView.findViewById(R.id.ivHelpLock);
    cardMinMax = rootView.findViewById(R.id.cardMinMax);
    ivHelpLongTerm = rootView.findViewById(R.id.ivHelpLongTerm);
    rowMinLevel = rootView.findViewById(R.id.rowMinLevel);
    tvMinLevel = rootView.findViewById(R.id.tvMinLevel);
    tvMinLevelTime = rootView.findViewById(R.id.tvMinLevelTime);
    rowMaxLevel = rootView.findViewById(R.id.rowMaxLevel);
    tvMaxLevel = rootView.findViewById(R.id.tvMaxLevel);
    tvMaxLevelTime = rootView.findViewById(R.id.tvMaxLevelTime);
    rowMinTemp = rootView.findViewById(R.id.rowMinTemp);
    tvMinTemp = rootView.findViewById(R.id.tvMinTemp);
    tvMinTempTime = rootView.findViewById(R.id.tvMinTempTime);
    rowMaxTemp = rootView.findViewById(R.id.rowMaxTemp);
    tvMaxTemp = rootView.findViewById(R.id.tvMaxTemp);
    tvMaxTempTime = rootView.findViewById(R.id.tvMaxTempTime);
    rowMinVolt = rootView.findViewById(R.id.rowMinVolt);
    tvMinVolt = rootView.findViewById(R.id.tvMinVolt);
    tvMinVoltTime = rootView.findViewById(R.id.tvMinVoltTime);
    rowMaxVolt = rootView.findViewById(R.id.rowMaxVolt);
    tvMaxVolt = rootView.findViewById(R.id.tvMaxVolt);
    tvMaxVoltTime = rootView.findViewById(R.id.tvMaxVoltTime);
    cardPowerVolt = rootView.findViewById(R.id.cardPowerVolt);
    btnBatteryCheck = rootView.findViewById(R.id.btnBatteryCheck);
    btnLogCurrent = rootView.findViewById(R.id.btnLogCurrent);
    currentBox = rootView.findViewById(R.id.currentBox);
    rowMinCurrent = rootView.findViewById(R.id.rowMinCurrent);
    tvMinCurrent = rootView.findViewById(R.id.tvMinCurrent);
    tvMinCurrentTime = rootView.findViewById(R.id.tvMinCurrentTime);
    rowMaxCurrent = rootView.findViewById(R.id.rowMaxCurrent);
    tvMaxCurrent = rootView.findViewById(R.id.tvMaxCurrent);
    tvMaxCurrentTime = rootView.findViewById(R.id.tvMaxCurrentTime);
    powerBox = rootView.findViewById(R.id.powerBox);
    rowMinPower = rootView.findViewById(R.id.rowMinPower);
    tvMinPower = rootView.findViewById(R.id.tvMinPower);
    tvMinPowerTime = rootView.findViewById(R.id.tvMinPowerTime);
    rowMaxPower = rootView.findViewById(R.id.rowMaxPower);
    tvMaxPower = rootView.findViewById(R.id.tvMaxPower);
    tvMaxPowerTime = rootView.findViewById(R.id.tvMaxPowerTime);
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the fragment_home root itself, not the parent, so
    // bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null; the view is then added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast throws ClassCastException when the given view is not a ScrollView.
   */
  public static FragmentHomeBinding bind(View rootView) {
    return new FragmentHomeBinding((ScrollView) rootView);
  }
}
