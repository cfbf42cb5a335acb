package app.statistics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.preference.PreferenceManager;

import app.chart.ChartObserver;
import app.observers.ObserverDispatcher;
import app.temperature.ResetLongTermDialog;
import app.ui.ViewFinder;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.batterymonitor.R;

import repository.BatteryDao;
import data.LoadStatsTask;
import data.ResetAveragesTask;
import data.ResetErrorsTask;

import databinding.StatsBinding;

import viewmodel.BatteryViewModel;
import viewmodel.StatsViewModel;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

/**
 * Screen for long-term battery statistics. Charge-cycle counters come from the
 * "com.dorrovel.bamowiplus.charging" preferences; averages, errors and temperature events come
 * from view models. It implements OnResetListener so that the reset dialog reports back through
 * onResetConfirmed.
 */
public final class StatisticsFragment extends Fragment implements ResetLongTermDialog.OnResetListener {
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultValue = DEFAULT_VALUE;
    public static final int MAIN_TAB_INDEX = DEFAULT_VALUE;
    /**
     * Non-null only between a successful onCreateView and onDestroyView. updateStatistics and the
     * observers use it without a check, so they must only run while the view exists.
     */
    public StatsBinding binding;
    public final Lazy batteryViewModel;
    public final Lazy statsViewModel;
    public final Lazy mainViewModel;

    /**
     * Each view model gets its own owner, store and factory producer built around this fragment.
     * The store producers call getViewModelStore() only when their invoke() runs, and a Fragment throws
     * if that happens before it is attached.
     */
    public StatisticsFragment() {
        OwnerFragmentA ownerA = new OwnerFragmentA(this);
        batteryViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StatsViewModel.class), new ViewModelStoreProviderA(ownerA), this::getDefaultViewModelCreationExtras, new ViewModelFactoryProviderA(ownerA, this));
        OwnerFragmentB ownerB = new OwnerFragmentB(this);
        statsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StatsViewModel.class), new ViewModelStoreProviderB(ownerB), this::getDefaultViewModelCreationExtras, new ViewModelFactoryProviderB(ownerB, this));
        OwnerFragmentC ownerC = new OwnerFragmentC(this);
        // This is the only field keyed by BatteryViewModel. Its dao feeds updateStatistics and the
        // averages and error resets in onResetConfirmed.
        mainViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BatteryViewModel.class), new ViewModelStoreProviderC(ownerC), this::getDefaultViewModelCreationExtras, new ViewModelFactoryProviderC(ownerC, this));
    }

    /**
     * The cast holds only while mainViewModel is built with BatteryViewModel.class above. Changing
     * that class without changing this cast fails at runtime with ClassCastException.
     */
    public final BatteryViewModel getMainViewModel() {
        return (BatteryViewModel) mainViewModel.getValue();
    }

    /**
     * Same rule as getMainViewModel: the cast must match the StatsViewModel class given for
     * statsViewModel in the constructor.
     */
    public final StatsViewModel getStatsViewModel() {
        return (StatsViewModel) statsViewModel.getValue();
    }

    /**
     * The unit preference is stored as a string, and a missing key reads as "0". A non-numeric
     * stored value makes parseInt throw NumberFormatException, and onCreateView then fails. Only 1
     * selects Fahrenheit; every other number shows Celsius.
     */
    public final int getTempUnit() {
        String unit = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("KEY_PREF_TEMP_UNIT", "0");
        Intrinsics.checkNotNull(unit);
        return Integer.parseInt(unit);
    }

    /**
     * The tag travels to the dialog in the "reset" argument. onResetConfirmed only acts on 4, 5
     * and 6, so any other tag opens the dialog but changes nothing.
     */
    public final void showResetDialog(int tag) {
        ResetLongTermDialog resetLongTermDialog = new ResetLongTermDialog(this);
        Bundle bundle = new Bundle();
        bundle.putInt("reset", tag);
        resetLongTermDialog.setArguments(bundle);
        resetLongTermDialog.show(requireActivity().getSupportFragmentManager(), "reset");
    }

    /**
     * Refreshes the charge-cycle texts from preferences and then queues loads 2 and 3. It needs
     * binding set, so it is called only after the binding exists: at the end of onCreateView and
     * after the tag 4 reset.
     */
    public final void updateStatistics() {
        // Mode 0 is Context.MODE_PRIVATE. onCreateView, onResetConfirmed and
        // saveBatteryErrorResetTime use the same file name, so renaming it means changing all four
        // places.
        SharedPreferences sharedPref = requireContext().getSharedPreferences("com.dorrovel.bamowiplus.charging", 0);

        // Missing keys read as 0. A cycles date of 0 still goes through formatDate and shows time
        // 0 instead of an empty text.
        int totalCycles = sharedPref.getInt("batChargingCycles", 0);
        long totalCyclesDate = sharedPref.getLong("batChargingCyclesDate", 0);

        int totalChargePercent = sharedPref.getInt("batTotalChargingPercents", 0);
        // This value is read under the "lastChargingFullTimestamp" key, which the tag 4 reset sets
        // back to 0.
        long totalChargePercentDate = sharedPref.getLong("lastChargingFullTimestamp", 0);

        binding.tvChargingCyclesValue.setText(String.valueOf(totalCycles));
        // The value is shown as stored, with no clamping to 100: a stored 250 shows as "250%".
        binding.tvChargingTotalPercent.setText(totalChargePercent + "%");

        binding.tvChargingCyclesSince.setText(getString(R.string.since) + " " + ViewFinder.formatDate(requireContext(), totalCyclesDate)); //date
        binding.tvFullyChargedDate.setText(ViewFinder.formatTimestamp(totalChargePercentDate)); //date

        // Both loads use the main view model's dao. Each task runs on AppDatabase.ioExecutor, so
        // this method returns before either load has run.
        BatteryViewModel vm = getMainViewModel();
        BatteryDao dao = vm.dao;
        Intrinsics.checkNotNull(dao);
        ExecutorService executorService = AppDatabase.ioExecutor;
        executorService.execute(new LoadStatsTask(dao, 2));
        BatteryDao dao2 = vm.dao;
        // Objects.requireNonNull throws NullPointerException here if the dao is null. Load 2 was
        // already queued by then, but load 3 is not.
        Objects.requireNonNull(dao2);
        executorService.execute(new LoadStatsTask(dao2, 3));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would add it twice.
        View inflate = layoutInflater.inflate(R.layout.fragment_statistics, viewGroup, false);
        // missingId always holds the id of the required lookup in progress. When one returns null,
        // control falls through every nested if to the throw at the end, and the message names
        // exactly that view.
        int missingId = R.id.boxCharges2;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.boxCharges2);
        if (constraintLayout != null) {
            missingId = R.id.boxCharges3;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.boxCharges3);
            if (constraintLayout2 != null) {
                missingId = R.id.boxNotifications;
                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.boxNotifications);
                if (constraintLayout3 != null) {
                    // boxapppace2 has no null check and missingId is not updated for it, so it is
                    // optional and may reach the binding as null. guideline4, spaceCenter,
                    // spaceLeft and spaceRight are handled the same way.
                    ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.boxapppace2);
                    missingId = R.id.divider2;
                    View divider = ViewFinder.findChildViewById(inflate, R.id.divider2);
                    if (divider != null) {
                        // The layout root itself must be a ScrollView. Any other root type throws
                        // ClassCastException here, not the missing-view exception.
                        ScrollView scrollView = (ScrollView) inflate;
                        Guideline guideline = (Guideline) ViewFinder.findChildViewById(inflate, R.id.guideline4);
                        missingId = R.id.ibResetAverages;
                        ImageButton imageButton = (ImageButton) ViewFinder.findChildViewById(inflate, R.id.ibResetAverages);
                        if (imageButton != null) {
                            missingId = R.id.ib_reset_bat_errors;
                            ImageButton imageButton2 = (ImageButton) ViewFinder.findChildViewById(inflate, R.id.ib_reset_bat_errors);
                            if (imageButton2 != null) {
                                missingId = R.id.ibResetCharges;
                                ImageButton imageButton3 = (ImageButton) ViewFinder.findChildViewById(inflate, R.id.ibResetCharges);
                                if (imageButton3 != null) {
                                    missingId = R.id.ibResetTempWarnings;
                                    ImageButton imageButton4 = (ImageButton) ViewFinder.findChildViewById(inflate, R.id.ibResetTempWarnings);
                                    if (imageButton4 != null) {
                                        missingId = R.id.ivBatAvg;
                                        ImageView imageView = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivBatAvg);
                                        if (imageView != null) {
                                            missingId = R.id.ivBatAvgStart;
                                            ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivBatAvgStart);
                                            if (imageView2 != null) {
                                                missingId = R.id.ivBatAvgStop;
                                                ImageView imageView3 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivBatAvgStop);
                                                if (imageView3 != null) {
                                                    missingId = R.id.ivChargePerHour;
                                                    ImageView imageView4 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivChargePerHour);
                                                    if (imageView4 != null) {
                                                        missingId = R.id.ivChargePerHour5;
                                                        ImageView imageView5 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivChargePerHour5);
                                                        if (imageView5 != null) {
                                                            missingId = R.id.ivCharges;
                                                            ImageView imageView6 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivCharges);
                                                            if (imageView6 != null) {
                                                                missingId = R.id.ivCold;
                                                                ImageView imageView7 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivCold);
                                                                if (imageView7 != null) {
                                                                    missingId = R.id.ivFull;
                                                                    ImageView imageView8 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivFull);
                                                                    if (imageView8 != null) {
                                                                        missingId = R.id.ivHelpAvgChargingAmount;
                                                                        ImageView imageView9 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivHelpAvgChargingAmount);
                                                                        if (imageView9 != null) {
                                                                            missingId = R.id.ivHelpAvgChargingSpeed;
                                                                            ImageView imageView10 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivHelpAvgChargingSpeed);
                                                                            if (imageView10 != null) {
                                                                                missingId = R.id.ivHelpChargingCycles;
                                                                                ImageView imageView11 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivHelpChargingCycles);
                                                                                if (imageView11 != null) {
                                                                                    missingId = R.id.ivHelpTotalCharge;
                                                                                    ImageView imageView12 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivHelpTotalCharge);
                                                                                    if (imageView12 != null) {
                                                                                        missingId = R.id.ivHot;
                                                                                        ImageView imageView13 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.ivHot);
                                                                                        if (imageView13 != null) {
                                                                                            missingId = R.id.lyTopBox;
                                                                                            ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.lyTopBox);
                                                                                            if (constraintLayout5 != null) {
                                                                                                missingId = R.id.scrollViewHolder;
                                                                                                ConstraintLayout constraintLayout6 = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.scrollViewHolder);
                                                                                                if (constraintLayout6 != null) {
                                                                                                    missingId = R.id.scrollViewStat;
                                                                                                    ConstraintLayout constraintLayout7 = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.scrollViewStat);
                                                                                                    if (constraintLayout7 != null) {
                                                                                                        missingId = R.id.space;
                                                                                                        Space space = (Space) ViewFinder.findChildViewById(inflate, R.id.space);
                                                                                                        if (space != null) {
                                                                                                            // These three spaces are optional: their nulls pass
                                                                                                            // straight into StatsBinding, so code reading them
                                                                                                            // from the binding must allow null.
                                                                                                            Space space2 = (Space) ViewFinder.findChildViewById(inflate, R.id.spaceCenter);
                                                                                                            Space space3 = (Space) ViewFinder.findChildViewById(inflate, R.id.spaceLeft);
                                                                                                            Space space4 = (Space) ViewFinder.findChildViewById(inflate, R.id.spaceRight);
                                                                                                            missingId = R.id.tvBatStatColdCnt;
                                                                                                            TextView textView = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStatColdCnt);
                                                                                                            if (textView != null) {
                                                                                                                missingId = R.id.tvBatStatColdDate;
                                                                                                                TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStatColdDate);
                                                                                                                if (textView2 != null) {
                                                                                                                    missingId = R.id.tvBatStatDeadCnt;
                                                                                                                    TextView textView3 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStatDeadCnt);
                                                                                                                    if (textView3 != null) {
                                                                                                                        missingId = R.id.tvBatStatOverVoltageCnt;
                                                                                                                        TextView textView4 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStatOverVoltageCnt);
                                                                                                                        if (textView4 != null) {
                                                                                                                            missingId = R.id.tvBatStatOverheatCnt;
                                                                                                                            TextView textView5 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStatOverheatCnt);
                                                                                                                            if (textView5 != null) {
                                                                                                                                missingId = R.id.tvBatStatOverheatDate;
                                                                                                                                TextView textView6 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStatOverheatDate);
                                                                                                                                if (textView6 != null) {
                                                                                                                                    missingId = R.id.tvBatStatUnspecFailureCnt;
                                                                                                                                    TextView textView7 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStatUnspecFailureCnt);
                                                                                                                                    if (textView7 != null) {
                                                                                                                                        missingId = R.id.tvBatStateDeadDate;
                                                                                                                                        TextView textView8 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStateDeadDate);
                                                                                                                                        if (textView8 != null) {
                                                                                                                                            missingId = R.id.tvBatStateOverVoltageDate;
                                                                                                                                            TextView textView9 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStateOverVoltageDate);
                                                                                                                                            if (textView9 != null) {
                                                                                                                                                missingId = R.id.tvBatStateUnspecFailureDate;
                                                                                                                                                TextView textView10 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatStateUnspecFailureDate);
                                                                                                                                                if (textView10 != null) {
                                                                                                                                                    missingId = R.id.tvBatterErrorExplanation;
                                                                                                                                                    TextView textView11 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvBatterErrorExplanation);
                                                                                                                                                    if (textView11 != null) {
                                                                                                                                                        missingId = R.id.tvChargeSpeed;
                                                                                                                                                        TextView textView12 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargeSpeed);
                                                                                                                                                        if (textView12 != null) {
                                                                                                                                                            missingId = R.id.tvChargeTotalHeader;
                                                                                                                                                            TextView textView13 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargeTotalHeader);
                                                                                                                                                            if (textView13 != null) {
                                                                                                                                                                missingId = R.id.tvChargingAverageSince;
                                                                                                                                                                TextView textView14 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAverageSince);
                                                                                                                                                                if (textView14 != null) {
                                                                                                                                                                    missingId = R.id.tvChargingAverageSinceCycles;
                                                                                                                                                                    TextView textView15 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAverageSinceCycles);
                                                                                                                                                                    if (textView15 != null) {
                                                                                                                                                                        missingId = R.id.tvChargingAvg;
                                                                                                                                                                        TextView textView16 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAvg);
                                                                                                                                                                        if (textView16 != null) {
                                                                                                                                                                            missingId = R.id.tvChargingAvgAmount;
                                                                                                                                                                            TextView textView17 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAvgAmount);
                                                                                                                                                                            if (textView17 != null) {
                                                                                                                                                                                missingId = R.id.tvChargingAvgSpeed;
                                                                                                                                                                                TextView textView18 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAvgSpeed);
                                                                                                                                                                                if (textView18 != null) {
                                                                                                                                                                                    missingId = R.id.tvChargingAvgStart;
                                                                                                                                                                                    TextView textView19 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAvgStart);
                                                                                                                                                                                    if (textView19 != null) {
                                                                                                                                                                                        missingId = R.id.tvChargingAvgStartValue;
                                                                                                                                                                                        TextView textView20 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAvgStartValue);
                                                                                                                                                                                        if (textView20 != null) {
                                                                                                                                                                                            missingId = R.id.tvChargingAvgStop;
                                                                                                                                                                                            TextView textView21 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAvgStop);
                                                                                                                                                                                            if (textView21 != null) {
                                                                                                                                                                                                missingId = R.id.tvChargingAvgStopValue;
                                                                                                                                                                                                TextView textView22 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingAvgStopValue);
                                                                                                                                                                                                if (textView22 != null) {
                                                                                                                                                                                                    missingId = R.id.tvChargingCyclesSince;
                                                                                                                                                                                                    TextView textView23 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingCyclesSince);
                                                                                                                                                                                                    if (textView23 != null) {
                                                                                                                                                                                                        missingId = R.id.tvChargingCyclesTitle;
                                                                                                                                                                                                        TextView textView24 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingCyclesTitle);
                                                                                                                                                                                                        if (textView24 != null) {
                                                                                                                                                                                                            missingId = R.id.tvChargingCyclesValue;
                                                                                                                                                                                                            TextView textView25 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingCyclesValue);
                                                                                                                                                                                                            if (textView25 != null) {
                                                                                                                                                                                                                missingId = R.id.tvChargingTotalPercent;
                                                                                                                                                                                                                TextView textView26 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvChargingTotalPercent);
                                                                                                                                                                                                                if (textView26 != null) {
                                                                                                                                                                                                                    missingId = R.id.tvCold;
                                                                                                                                                                                                                    TextView textView27 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvCold);
                                                                                                                                                                                                                    if (textView27 != null) {
                                                                                                                                                                                                                        missingId = R.id.tvColdEventDate;
                                                                                                                                                                                                                        TextView textView28 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvColdEventDate);
                                                                                                                                                                                                                        if (textView28 != null) {
                                                                                                                                                                                                                            missingId = R.id.tvColdEventValue;
                                                                                                                                                                                                                            TextView textView29 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvColdEventValue);
                                                                                                                                                                                                                            if (textView29 != null) {
                                                                                                                                                                                                                                missingId = R.id.tvDead;
                                                                                                                                                                                                                                TextView textView30 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvDead);
                                                                                                                                                                                                                                if (textView30 != null) {
                                                                                                                                                                                                                                    missingId = R.id.tvFailure;
                                                                                                                                                                                                                                    TextView textView31 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvFailure);
                                                                                                                                                                                                                                    if (textView31 != null) {
                                                                                                                                                                                                                                        missingId = R.id.tvFullSubTitle;
                                                                                                                                                                                                                                        TextView textView32 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvFullSubTitle);
                                                                                                                                                                                                                                        if (textView32 != null) {
                                                                                                                                                                                                                                            missingId = R.id.tvFullyChargedDate;
                                                                                                                                                                                                                                            TextView textView33 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvFullyChargedDate);
                                                                                                                                                                                                                                            if (textView33 != null) {
                                                                                                                                                                                                                                                missingId = R.id.tvHeaderBatErrors;
                                                                                                                                                                                                                                                TextView textView34 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvHeaderBatErrors);
                                                                                                                                                                                                                                                if (textView34 != null) {
                                                                                                                                                                                                                                                    missingId = R.id.tvHeaderLast;
                                                                                                                                                                                                                                                    TextView textView35 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvHeaderLast);
                                                                                                                                                                                                                                                    if (textView35 != null) {
                                                                                                                                                                                                                                                        missingId = R.id.tvHeaderStat1;
                                                                                                                                                                                                                                                        TextView textView36 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvHeaderStat1);
                                                                                                                                                                                                                                                        if (textView36 != null) {
                                                                                                                                                                                                                                                            missingId = R.id.tvHeaderStat2;
                                                                                                                                                                                                                                                            TextView textView37 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvHeaderStat2);
                                                                                                                                                                                                                                                            if (textView37 != null) {
                                                                                                                                                                                                                                                                missingId = R.id.tvHeaderTempWarnings;
                                                                                                                                                                                                                                                                TextView textView38 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvHeaderTempWarnings);
                                                                                                                                                                                                                                                                if (textView38 != null) {
                                                                                                                                                                                                                                                                    missingId = R.id.tvHotEventDate;
                                                                                                                                                                                                                                                                    TextView textView39 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvHotEventDate);
                                                                                                                                                                                                                                                                    if (textView39 != null) {
                                                                                                                                                                                                                                                                        missingId = R.id.tvHotEventValue;
                                                                                                                                                                                                                                                                        TextView textView40 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvHotEventValue);
                                                                                                                                                                                                                                                                        if (textView40 != null) {
                                                                                                                                                                                                                                                                            missingId = R.id.tvLastFullTitle;
                                                                                                                                                                                                                                                                            TextView textView41 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvLastFullTitle);
                                                                                                                                                                                                                                                                            if (textView41 != null) {
                                                                                                                                                                                                                                                                                missingId = R.id.tvLastResetBatError;
                                                                                                                                                                                                                                                                                TextView textView42 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvLastResetBatError);
                                                                                                                                                                                                                                                                                if (textView42 != null) {
                                                                                                                                                                                                                                                                                    missingId = R.id.tvLastTempWarningHelpText;
                                                                                                                                                                                                                                                                                    TextView textView43 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvLastTempWarningHelpText);
                                                                                                                                                                                                                                                                                    if (textView43 != null) {
                                                                                                                                                                                                                                                                                        missingId = R.id.tvOverVoltage;
                                                                                                                                                                                                                                                                                        TextView textView44 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvOverVoltage);
                                                                                                                                                                                                                                                                                        if (textView44 != null) {
                                                                                                                                                                                                                                                                                            missingId = R.id.tvOverheat;
                                                                                                                                                                                                                                                                                            TextView textView45 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tvOverheat);
                                                                                                                                                                                                                                                                                            if (textView45 != null) {
                                                                                                                                                                                                                                                                                                // This line is reached only when every required view
                                                                                                                                                                                                                                                                                                // was found. The arguments must follow the
                                                                                                                                                                                                                                                                                                // StatsBinding constructor order, with scrollView
                                                                                                                                                                                                                                                                                                // passed twice, as the root and as the scroll view.
                                                                                                                                                                                                                                                                                                // binding must be assigned before the observers and
                                                                                                                                                                                                                                                                                                // updateStatistics below, which read it.
                                                                                                                                                                                                                                                                                                this.binding = new StatsBinding(scrollView, constraintLayout, constraintLayout2, constraintLayout3, constraintLayout4, divider, scrollView, guideline, imageButton, imageButton2, imageButton3, imageButton4, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, constraintLayout5, constraintLayout6, constraintLayout7, space, space2, space3, space4, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23, textView24, textView25, textView26, textView27, textView28, textView29, textView30, textView31, textView32, textView33, textView34, textView35, textView36, textView37, textView38, textView39, textView40, textView41, textView42, textView43, textView44, textView45);
                                                                                                                                                                                                                                                                                                // temperature unit symbol shared with the temperature observers
                                                                                                                                                                                                                                                                                                Ref.ObjectRef<String> unitSymbol = new Ref.ObjectRef<>();
                                                                                                                                                                                                                                                                                                // Both temperature observers share this single
                                                                                                                                                                                                                                                                                                // holder, so they always show the same symbol. The
                                                                                                                                                                                                                                                                                                // unit is read once per view creation, so a changed
                                                                                                                                                                                                                                                                                                // preference shows after the next onCreateView.
                                                                                                                                                                                                                                                                                                unitSymbol.element = "\u00b0C";
                                                                                                                                                                                                                                                                                                if (getTempUnit() == 1) {
                                                                                                                                                                                                                                                                                                    unitSymbol.element = "\u00b0F";
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                // Registration takes the view lifecycle owner rather
                                                                                                                                                                                                                                                                                                // than the fragment. Its lifetime ends at
                                                                                                                                                                                                                                                                                                // onDestroyView, where binding is cleared.
                                                                                                                                                                                                                                                                                                getStatsViewModel().coldEvent.observe(getViewLifecycleOwner(), new FirstTemperatureObserver(unitSymbol, this));
                                                                                                                                                                                                                                                                                                getStatsViewModel().hotEvent.observe(getViewLifecycleOwner(), new SecondTemperatureObserver(unitSymbol, this));
                                                                                                                                                                                                                                                                                                getStatsViewModel().batteryErrors.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 5));
                                                                                                                                                                                                                                                                                                SharedPreferences sharedPref = requireContext().getSharedPreferences("com.dorrovel.bamowiplus.charging", 0);
                                                                                                                                                                                                                                                                                                long currentTimeMillis = System.currentTimeMillis();
                                                                                                                                                                                                                                                                                                // The current time doubles as the default so that a
                                                                                                                                                                                                                                                                                                // missing key can be detected: with nothing stored,
                                                                                                                                                                                                                                                                                                // getLong returns exactly currentTimeMillis. A
                                                                                                                                                                                                                                                                                                // stored value equal to the same millisecond also
                                                                                                                                                                                                                                                                                                // matches and is rewritten.
                                                                                                                                                                                                                                                                                                long lastResetTime = sharedPref.getLong("lastBatteryErrorResetTimestamp", currentTimeMillis);
                                                                                                                                                                                                                                                                                                if (lastResetTime == currentTimeMillis) {
                                                                                                                                                                                                                                                                                                    // no reset stored yet: start counting from now
                                                                                                                                                                                                                                                                                                    saveBatteryErrorResetTime();
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                // The label uses lastResetTime. On the first run
                                                                                                                                                                                                                                                                                                // saveBatteryErrorResetTime reads the clock again,
                                                                                                                                                                                                                                                                                                // so the stored and shown times can differ by a few
                                                                                                                                                                                                                                                                                                // milliseconds.
                                                                                                                                                                                                                                                                                                String resetSince = getString(R.string.since) + " " + ViewFinder.formatDate(requireContext(), lastResetTime);
                                                                                                                                                                                                                                                                                                binding.tvLastResetBatError.setText(resetSince);
                                                                                                                                                                                                                                                                                                // Loads 1 and 0 use the stats view model's dao,
                                                                                                                                                                                                                                                                                                // while updateStatistics uses the main view model's.
                                                                                                                                                                                                                                                                                                // They are queued on ioExecutor in the order 1, then
                                                                                                                                                                                                                                                                                                // 0.
                                                                                                                                                                                                                                                                                                BatteryDao statsDao = getStatsViewModel().dao;
                                                                                                                                                                                                                                                                                                Intrinsics.checkNotNull(statsDao);
                                                                                                                                                                                                                                                                                                ExecutorService executorService = AppDatabase.ioExecutor;
                                                                                                                                                                                                                                                                                                executorService.execute(new LoadStatsTask(statsDao, 1));
                                                                                                                                                                                                                                                                                                BatteryDao statsDao2 = getStatsViewModel().dao;
                                                                                                                                                                                                                                                                                                Intrinsics.checkNotNull(statsDao2);
                                                                                                                                                                                                                                                                                                executorService.execute(new LoadStatsTask(statsDao2, 0));
                                                                                                                                                                                                                                                                                                getMainViewModel().chargingAverages.observe(getViewLifecycleOwner(), new ChartObserver(this, 5));
                                                                                                                                                                                                                                                                                                // Runs only after binding is set above. Together
                                                                                                                                                                                                                                                                                                // with loads 1 and 0, one view creation queues four
                                                                                                                                                                                                                                                                                                // stats loads.
                                                                                                                                                                                                                                                                                                updateStatistics();
                                                                                                                                                                                                                                                                                                // The help icons and reset buttons share listener
                                                                                                                                                                                                                                                                                                // classes. The second argument is 0 for every help
                                                                                                                                                                                                                                                                                                // icon and 1 for every reset button.
                                                                                                                                                                                                                                                                                                binding.ivHelpTotalCharge.setOnClickListener(new TotalChargeClickListener(this, 0));
                                                                                                                                                                                                                                                                                                binding.ivHelpAvgChargingSpeed.setOnClickListener(new AvgSpeedClickListener(this, 0));
                                                                                                                                                                                                                                                                                                binding.ivHelpAvgChargingAmount.setOnClickListener(new AvgAmountClickListener(this, 0));
                                                                                                                                                                                                                                                                                                binding.ibResetCharges.setOnClickListener(new TotalChargeClickListener(this, 1));
                                                                                                                                                                                                                                                                                                binding.ibResetAverages.setOnClickListener(new AvgSpeedClickListener(this, 1));
                                                                                                                                                                                                                                                                                                binding.ibResetBatErrors.setOnClickListener(new AvgAmountClickListener(this, 1));
                                                                                                                                                                                                                                                                                                // The temperature-warning reset button is always
                                                                                                                                                                                                                                                                                                // hidden, so this screen offers no reset for hot and
                                                                                                                                                                                                                                                                                                // cold events.
                                                                                                                                                                                                                                                                                                binding.ibResetTempWarnings.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                                return binding.rootView;
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. getResourceName yields the
        // "package:type/entry" form of the id.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped to release the destroyed
        // views. Any later access to binding throws NullPointerException until the next
        // onCreateView.
        this.binding = null;
    }

    @Override
    public void onResetConfirmed(int tag) {
        SharedPreferences.Editor editor;
        if (tag == 4) {
            //save new date, set counters to zero
            SharedPreferences sharedPref = requireContext().getSharedPreferences("com.dorrovel.bamowiplus.charging", 0);
            // The counters go to 0 and the cycle start date to now. lastChargingFullTimestamp
            // becomes 0, which formats as time 0.
            editor = sharedPref.edit();
            editor.putLong("batChargingCyclesDate", System.currentTimeMillis());
            editor.putInt("batChargingCycles", 0);
            editor.putInt("batTotalChargingPercents", 0);
            editor.putLong("lastChargingFullTimestamp", 0);
            // apply() updates the in-memory preferences at once and writes to disk later, so
            // updateStatistics below already reads the zeroed values.
            editor.apply();
            updateStatistics();
        } else if (tag == 5) {
            BatteryViewModel vm = getMainViewModel();
            BatteryDao dao = vm.dao;
            Intrinsics.checkNotNull(dao);
            // The reset runs on ioExecutor, so this returns before the averages are cleared.
            AppDatabase.ioExecutor.execute(new ResetAveragesTask(dao, 1));
        } else if (tag == 6) {
            // The new time is stored before the reset is queued, so it is kept even if the queued
            // reset never completes.
            saveBatteryErrorResetTime();
            binding.tvLastResetBatError.setText(getString(R.string.since) + " " + ViewFinder.formatDate(requireContext(), System.currentTimeMillis()));
            BatteryViewModel vm2 = getMainViewModel();
            BatteryDao dao2 = vm2.dao;
            Intrinsics.checkNotNull(dao2);
            AppDatabase.ioExecutor.execute(new ResetErrorsTask(dao2, 1));
        }
    }

    /**
     * Stores the current time under "lastBatteryErrorResetTimestamp", which onCreateView reads for
     * the "since" label. It is called on the first view creation with no stored time, and on a tag
     * 6 reset.
     */
    public final void saveBatteryErrorResetTime() {
        SharedPreferences sharedPref = requireContext().getSharedPreferences("com.dorrovel.bamowiplus.charging", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("lastBatteryErrorResetTimestamp", System.currentTimeMillis());
        editor.apply();
    }
}
