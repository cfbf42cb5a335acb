/*
 * Shows long-term battery statistics on one scrolling screen, drawing on SharedPreferences, two
 * lazily created view models and database tasks on AppDatabase.ioExecutor. onCreateView inflates
 * the layout, checks and binds every required child view, and registers LiveData observers on the
 * stats and main view models. It then queues background loads, sets the error-reset label and
 * finishes with updateStatistics and the click listeners. The binding field links these steps: it
 * exists only from the end of onCreateView until onDestroyView, and updateStatistics and
 * onResetConfirmed both write through it. Confirmed resets arrive in onResetConfirmed as a tag; it
 * rewrites preferences, queues database reset tasks, or both.
 */
package app.statistics;

import android.content.Context;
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
import androidx.viewbinding.ViewBindings;

import app.chart.ChartObserver;
import app.observers.ObserverDispatcher;
import app.temperature.ResetLongTermDialog;
import app.ui.UiUtils;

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
    /**
     * All three constants are 0, and DEFAULT_VALUE seeds the other two, so changing it changes all
     * three at once.
     */
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultValue = DEFAULT_VALUE;
    public static final int MAIN_TAB_INDEX = DEFAULT_VALUE;
    /**
     * Assigned only once every required view is found in onCreateView, and set back to null in
     * onDestroyView. Outside that window it is null, so updateStatistics, and onResetConfirmed
     * with tag 6, throw NullPointerException if they run while no view exists.
     */
    public StatsBinding binding;
    public final Lazy batteryViewModel;
    /**
     * Read through getStatsViewModel; the view model is built on the first getValue() call and
     * that same instance is returned on every later call.
     */
    public final Lazy statsViewModel;
    /**
     * Read through getMainViewModel; its dao is used by updateStatistics for the loads with codes
     * 2 and 3 and by onResetConfirmed for the tag 5 and tag 6 reset tasks.
     */
    public final Lazy mainViewModel;

    /**
     * Each view model gets its own owner, store and factory producer built around this fragment.
     * The store producers call getViewModelStore() only when their invoke() runs, and a Fragment throws
     * if that happens before it is attached.
     */
    public StatisticsFragment() {
        // One owner producer is shared by the store producer and the factory producer in the next
        // line, so both resolve against this same fragment when the lazy value is first read.
        OwnerFragmentA ownerA = new OwnerFragmentA(this);
        // The creation extras come from a method reference, so getDefaultViewModelCreationExtras
        // also runs only when the lazy value is first read, not while the fragment is being
        // constructed.
        batteryViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StatsViewModel.class), new ViewModelStoreProviderA(ownerA), this::getDefaultViewModelCreationExtras, new ViewModelFactoryProviderA(ownerA, this));
        OwnerFragmentB ownerB = new OwnerFragmentB(this);
        // The store comes from this fragment itself through OwnerFragmentB, so the view model is
        // scoped to this fragment and lives as long as the fragment's own ViewModelStore.
        statsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StatsViewModel.class), new ViewModelStoreProviderB(ownerB), this::getDefaultViewModelCreationExtras, new ViewModelFactoryProviderB(ownerB, this));
        OwnerFragmentC ownerC = new OwnerFragmentC(this);
        // BatteryViewModel is kept in this fragment's store as well, through OwnerFragmentC, so it
        // belongs to this fragment rather than to the hosting activity.
        mainViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BatteryViewModel.class), new ViewModelStoreProviderC(ownerC), this::getDefaultViewModelCreationExtras, new ViewModelFactoryProviderC(ownerC, this));
    }

    /**
     * The first call runs the store, factory and extras producers from the constructor, which
     * needs the fragment to be attached. The cast holds because mainViewModel was created for the
     * BatteryViewModel class.
     */
    public final BatteryViewModel getMainViewModel() {
        return (BatteryViewModel) mainViewModel.getValue();
    }

    /**
     * Same lazy rules as getMainViewModel. The cast holds because statsViewModel was created for
     * the StatsViewModel class.
     */
    public final StatsViewModel getStatsViewModel() {
        return (StatsViewModel) statsViewModel.getValue();
    }

    /**
     * Returns the temperature unit stored as a string in the default preferences, parsed to an
     * int. onCreateView treats 1 as Fahrenheit and every other value as Celsius. For example, "1"
     * gives 1 and the °F symbol, while "0" or "2" give the °C symbol.
     */
    public final int getTempUnit() {
        // "0" is the fallback when the key is absent, so a fresh install parses to 0 and shows
        // Celsius.
        String unit = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("KEY_PREF_TEMP_UNIT", "0");
        // getString returns the fallback for a missing key. This check only throws if null itself
        // comes back, and it stops null from reaching parseInt.
        Intrinsics.checkNotNull(unit);
        // A stored value that is not a decimal integer, such as "F", makes parseInt throw
        // NumberFormatException, and that propagates out of onCreateView.
        return Integer.parseInt(unit);
    }

    /**
     * Opens the long-term reset confirmation dialog, with this fragment as its listener and the
     * tag as an argument. onResetConfirmed acts on tags 4, 5 and 6 and does nothing for any other
     * value.
     */
    public final void showResetDialog(int tag) {
        // The dialog receives this fragment as its OnResetListener, which is why this class
        // implements that interface.
        ResetLongTermDialog resetLongTermDialog = new ResetLongTermDialog(this);
        Bundle bundle = new Bundle();
        // The tag is stored under "reset" so the dialog can read it from its arguments.
        // setArguments is called before show, while the dialog has not yet been added to a
        // fragment manager.
        bundle.putInt("reset", tag);
        resetLongTermDialog.setArguments(bundle);
        // Shown through the activity's fragment manager under the tag "reset". requireActivity
        // throws IllegalStateException if this fragment is not attached.
        resetLongTermDialog.show(requireActivity().getSupportFragmentManager(), "reset");
    }

    /**
     * Refreshes the charge-cycle block from SharedPreferences and queues two database loads. It
     * writes to binding, so it may only run while the view exists. Within this class it is called
     * at the end of onCreateView, after binding is set, and after a tag 4 reset.
     */
    public final void updateStatistics() {
        // onCreateView, onResetConfirmed and
        // saveBatteryErrorResetTime use the same file name, so renaming it means changing all four
        // places.
        SharedPreferences sharedPref = requireContext().getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE);

        // Missing keys read as 0, so before any charging is recorded the screen shows 0 cycles and
        // 0%. A tag 4 reset writes these same zeros explicitly.
        int totalCycles = sharedPref.getInt("batChargingCycles", 0);
        long totalCyclesDate = sharedPref.getLong("batChargingCyclesDate", 0);

        // The total is a running sum of charged percent kept in the preferences file, so it can
        // exceed 100. Nothing here caps it.
        int totalChargePercent = sharedPref.getInt("batTotalChargingPercents", 0);
        // The last full charge time comes from lastChargingFullTimestamp. A tag 4 reset sets it to
        // 0, not to the current time.
        long totalChargePercentDate = sharedPref.getLong("lastChargingFullTimestamp", 0);

        // Both values are written as plain numbers. For example, 12 cycles shows "12", and a
        // stored total of 350 shows "350%".
        binding.tvChargingCyclesValue.setText(String.valueOf(totalCycles));
        binding.tvChargingTotalPercent.setText(totalChargePercent + "%");

        // The label joins the localized since string, a space and the date from
        // UiUtils.formatDate. If R.string.since were "Since", the label would read "Since "
        // followed by the formatted cycles date.
        binding.tvChargingCyclesSince.setText(getString(R.string.since) + " " + UiUtils.formatDate(requireContext(), totalCyclesDate)); //date
        // The full-charge field uses UiUtils.formatTimestamp, which takes no Context, unlike the
        // formatDate call just above.
        binding.tvFullyChargedDate.setText(UiUtils.formatTimestamp(totalChargePercentDate)); //date

        // These loads go through the main view model's dao. The loads in onCreateView go through
        // the stats view model's dao instead.
        BatteryViewModel vm = getMainViewModel();
        BatteryDao dao = vm.dao;
        // Throws NullPointerException before any task is queued if the main view model has no dao.
        Intrinsics.checkNotNull(dao);
        // ioExecutor runs the tasks away from the calling thread. This method returns at once and
        // receives no result from them.
        ExecutorService executorService = AppDatabase.ioExecutor;
        // Codes 2 and 3 are passed to LoadStatsTask unchanged. They are submitted in that order,
        // but the executor decides when each one runs.
        executorService.execute(new LoadStatsTask(dao, 2));
        BatteryDao dao2 = vm.dao;
        // The dao field is read a second time for the second task; requireNonNull throws
        // NullPointerException just as checkNotNull does above.
        Objects.requireNonNull(dao2);
        executorService.execute(new LoadStatsTask(dao2, 3));
    }

    /**
     * Inflates fragment_statistics and looks up every child view the binding needs, failing fast
     * with the resource name of the first required view that is missing. It then registers
     * observers, queues loads, sets the error-reset label, refreshes the cycle block and attaches
     * listeners. Everything after the binding assignment reads binding, so it must stay after that
     * line.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. container is passed only so the root receives the right layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        // missingId always holds the id of the required view being looked up. When a lookup
        // returns null, control skips every remaining nested block and reaches the throw at the
        // end with that id. For example, if boxCharges3 is absent, missingId was just set to
        // R.id.boxCharges3 and the exception names it.
        int missingId = R.id.boxCharges2;
        // findChildViewById searches the inflated tree for the id and returns null, rather than
        // throwing, when no view has it.
        ConstraintLayout boxCharges2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.boxCharges2);
        if (boxCharges2 != null) {
            missingId = R.id.boxCharges3;
            ConstraintLayout boxCharges3 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.boxCharges3);
            if (boxCharges3 != null) {
                missingId = R.id.boxNotifications;
                ConstraintLayout boxNotifications = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.boxNotifications);
                if (boxNotifications != null) {
                    // boxapppace2 has no null check and does not update missingId. It may
                    // therefore be null inside the binding, and its absence never stops view
                    // creation.
                    ConstraintLayout boxapppace2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.boxapppace2);
                    missingId = R.id.divider2;
                    // divider2 is required but typed as a plain View, so a view of any class with
                    // that id passes the check.
                    View divider = ViewBindings.findChildViewById(view, R.id.divider2);
                    if (divider != null) {
                        // The inflated root is cast directly, so the layout's root must be a
                        // ScrollView or this line throws ClassCastException. The same object is
                        // passed twice to the binding.
                        ScrollView scrollView = (ScrollView) view;
                        // guideline4 is optional, like boxapppace2: no check and no missingId
                        // update.
                        Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline4);
                        missingId = R.id.ibResetAverages;
                        // All four reset buttons are required. Three receive listeners at the end
                        // of this method, and the temperature-warning one is hidden there.
                        ImageButton ibResetAverages = (ImageButton) ViewBindings.findChildViewById(view, R.id.ibResetAverages);
                        if (ibResetAverages != null) {
                            missingId = R.id.ib_reset_bat_errors;
                            ImageButton ibResetBatErrors = (ImageButton) ViewBindings.findChildViewById(view, R.id.ib_reset_bat_errors);
                            if (ibResetBatErrors != null) {
                                missingId = R.id.ibResetCharges;
                                ImageButton ibResetCharges = (ImageButton) ViewBindings.findChildViewById(view, R.id.ibResetCharges);
                                if (ibResetCharges != null) {
                                    missingId = R.id.ibResetTempWarnings;
                                    ImageButton ibResetTempWarnings = (ImageButton) ViewBindings.findChildViewById(view, R.id.ibResetTempWarnings);
                                    if (ibResetTempWarnings != null) {
                                        missingId = R.id.ivBatAvg;
                                        // The image views from ivBatAvg through ivHot are all
                                        // required, though this method later touches only three of
                                        // the ivHelp icons.
                                        ImageView ivBatAvg = (ImageView) ViewBindings.findChildViewById(view, R.id.ivBatAvg);
                                        if (ivBatAvg != null) {
                                            missingId = R.id.ivBatAvgStart;
                                            ImageView ivBatAvgStart = (ImageView) ViewBindings.findChildViewById(view, R.id.ivBatAvgStart);
                                            if (ivBatAvgStart != null) {
                                                missingId = R.id.ivBatAvgStop;
                                                ImageView ivBatAvgStop = (ImageView) ViewBindings.findChildViewById(view, R.id.ivBatAvgStop);
                                                if (ivBatAvgStop != null) {
                                                    missingId = R.id.ivChargePerHour;
                                                    ImageView ivChargePerHour = (ImageView) ViewBindings.findChildViewById(view, R.id.ivChargePerHour);
                                                    if (ivChargePerHour != null) {
                                                        missingId = R.id.ivChargePerHour5;
                                                        ImageView ivChargePerHour5 = (ImageView) ViewBindings.findChildViewById(view, R.id.ivChargePerHour5);
                                                        if (ivChargePerHour5 != null) {
                                                            missingId = R.id.ivCharges;
                                                            ImageView ivCharges = (ImageView) ViewBindings.findChildViewById(view, R.id.ivCharges);
                                                            if (ivCharges != null) {
                                                                missingId = R.id.ivCold;
                                                                ImageView ivCold = (ImageView) ViewBindings.findChildViewById(view, R.id.ivCold);
                                                                if (ivCold != null) {
                                                                    missingId = R.id.ivFull;
                                                                    ImageView ivFull = (ImageView) ViewBindings.findChildViewById(view, R.id.ivFull);
                                                                    if (ivFull != null) {
                                                                        missingId = R.id.ivHelpAvgChargingAmount;
                                                                        // ivHelpAvgChargingAmount, ivHelpAvgChargingSpeed
                                                                        // and ivHelpTotalCharge get click listeners after
                                                                        // binding. ivHelpChargingCycles is bound and
                                                                        // required but gets no listener in this method.
                                                                        ImageView ivHelpAvgChargingAmount = (ImageView) ViewBindings.findChildViewById(view, R.id.ivHelpAvgChargingAmount);
                                                                        if (ivHelpAvgChargingAmount != null) {
                                                                            missingId = R.id.ivHelpAvgChargingSpeed;
                                                                            ImageView ivHelpAvgChargingSpeed = (ImageView) ViewBindings.findChildViewById(view, R.id.ivHelpAvgChargingSpeed);
                                                                            if (ivHelpAvgChargingSpeed != null) {
                                                                                missingId = R.id.ivHelpChargingCycles;
                                                                                ImageView ivHelpChargingCycles = (ImageView) ViewBindings.findChildViewById(view, R.id.ivHelpChargingCycles);
                                                                                if (ivHelpChargingCycles != null) {
                                                                                    missingId = R.id.ivHelpTotalCharge;
                                                                                    ImageView ivHelpTotalCharge = (ImageView) ViewBindings.findChildViewById(view, R.id.ivHelpTotalCharge);
                                                                                    if (ivHelpTotalCharge != null) {
                                                                                        missingId = R.id.ivHot;
                                                                                        ImageView ivHot = (ImageView) ViewBindings.findChildViewById(view, R.id.ivHot);
                                                                                        if (ivHot != null) {
                                                                                            missingId = R.id.lyTopBox;
                                                                                            // The three layout containers are required, though
                                                                                            // nothing in this method reads them after binding.
                                                                                            ConstraintLayout lyTopBox = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.lyTopBox);
                                                                                            if (lyTopBox != null) {
                                                                                                missingId = R.id.scrollViewHolder;
                                                                                                ConstraintLayout scrollViewHolder = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.scrollViewHolder);
                                                                                                if (scrollViewHolder != null) {
                                                                                                    missingId = R.id.scrollViewStat;
                                                                                                    ConstraintLayout scrollViewStat = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.scrollViewStat);
                                                                                                    if (scrollViewStat != null) {
                                                                                                        missingId = R.id.space;
                                                                                                        // space is required, while spaceCenter, spaceLeft
                                                                                                        // and spaceRight below are optional and can be null
                                                                                                        // in the binding.
                                                                                                        Space space = (Space) ViewBindings.findChildViewById(view, R.id.space);
                                                                                                        if (space != null) {
                                                                                                            // These three lookups skip both the null check and
                                                                                                            // the missingId update. Making one required means
                                                                                                            // adding both, in the nested style of the others.
                                                                                                            Space spaceCenter = (Space) ViewBindings.findChildViewById(view, R.id.spaceCenter);
                                                                                                            Space spaceLeft = (Space) ViewBindings.findChildViewById(view, R.id.spaceLeft);
                                                                                                            Space spaceRight = (Space) ViewBindings.findChildViewById(view, R.id.spaceRight);
                                                                                                            missingId = R.id.tvBatStatColdCnt;
                                                                                                            // The battery-error count and date views from here
                                                                                                            // on are required. This method does not write them
                                                                                                            // directly.
                                                                                                            TextView tvBatStatColdCnt = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStatColdCnt);
                                                                                                            if (tvBatStatColdCnt != null) {
                                                                                                                missingId = R.id.tvBatStatColdDate;
                                                                                                                TextView tvBatStatColdDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStatColdDate);
                                                                                                                if (tvBatStatColdDate != null) {
                                                                                                                    missingId = R.id.tvBatStatDeadCnt;
                                                                                                                    TextView tvBatStatDeadCnt = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStatDeadCnt);
                                                                                                                    if (tvBatStatDeadCnt != null) {
                                                                                                                        missingId = R.id.tvBatStatOverVoltageCnt;
                                                                                                                        TextView tvBatStatOverVoltageCnt = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStatOverVoltageCnt);
                                                                                                                        if (tvBatStatOverVoltageCnt != null) {
                                                                                                                            missingId = R.id.tvBatStatOverheatCnt;
                                                                                                                            TextView tvBatStatOverheatCnt = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStatOverheatCnt);
                                                                                                                            if (tvBatStatOverheatCnt != null) {
                                                                                                                                missingId = R.id.tvBatStatOverheatDate;
                                                                                                                                TextView tvBatStatOverheatDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStatOverheatDate);
                                                                                                                                if (tvBatStatOverheatDate != null) {
                                                                                                                                    missingId = R.id.tvBatStatUnspecFailureCnt;
                                                                                                                                    TextView tvBatStatUnspecFailureCnt = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStatUnspecFailureCnt);
                                                                                                                                    if (tvBatStatUnspecFailureCnt != null) {
                                                                                                                                        missingId = R.id.tvBatStateDeadDate;
                                                                                                                                        TextView tvBatStateDeadDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStateDeadDate);
                                                                                                                                        if (tvBatStateDeadDate != null) {
                                                                                                                                            missingId = R.id.tvBatStateOverVoltageDate;
                                                                                                                                            TextView tvBatStateOverVoltageDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStateOverVoltageDate);
                                                                                                                                            if (tvBatStateOverVoltageDate != null) {
                                                                                                                                                missingId = R.id.tvBatStateUnspecFailureDate;
                                                                                                                                                TextView tvBatStateUnspecFailureDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatStateUnspecFailureDate);
                                                                                                                                                if (tvBatStateUnspecFailureDate != null) {
                                                                                                                                                    missingId = R.id.tvBatterErrorExplanation;
                                                                                                                                                    TextView tvBatterErrorExplanation = (TextView) ViewBindings.findChildViewById(view, R.id.tvBatterErrorExplanation);
                                                                                                                                                    if (tvBatterErrorExplanation != null) {
                                                                                                                                                        missingId = R.id.tvChargeSpeed;
                                                                                                                                                        TextView tvChargeSpeed = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargeSpeed);
                                                                                                                                                        if (tvChargeSpeed != null) {
                                                                                                                                                            missingId = R.id.tvChargeTotalHeader;
                                                                                                                                                            TextView tvChargeTotalHeader = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargeTotalHeader);
                                                                                                                                                            if (tvChargeTotalHeader != null) {
                                                                                                                                                                missingId = R.id.tvChargingAverageSince;
                                                                                                                                                                TextView tvChargingAverageSince = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAverageSince);
                                                                                                                                                                if (tvChargingAverageSince != null) {
                                                                                                                                                                    missingId = R.id.tvChargingAverageSinceCycles;
                                                                                                                                                                    TextView tvChargingAverageSinceCycles = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAverageSinceCycles);
                                                                                                                                                                    if (tvChargingAverageSinceCycles != null) {
                                                                                                                                                                        missingId = R.id.tvChargingAvg;
                                                                                                                                                                        TextView tvChargingAvg = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAvg);
                                                                                                                                                                        if (tvChargingAvg != null) {
                                                                                                                                                                            missingId = R.id.tvChargingAvgAmount;
                                                                                                                                                                            TextView tvChargingAvgAmount = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAvgAmount);
                                                                                                                                                                            if (tvChargingAvgAmount != null) {
                                                                                                                                                                                missingId = R.id.tvChargingAvgSpeed;
                                                                                                                                                                                TextView tvChargingAvgSpeed = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAvgSpeed);
                                                                                                                                                                                if (tvChargingAvgSpeed != null) {
                                                                                                                                                                                    missingId = R.id.tvChargingAvgStart;
                                                                                                                                                                                    TextView tvChargingAvgStart = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAvgStart);
                                                                                                                                                                                    if (tvChargingAvgStart != null) {
                                                                                                                                                                                        missingId = R.id.tvChargingAvgStartValue;
                                                                                                                                                                                        TextView tvChargingAvgStartValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAvgStartValue);
                                                                                                                                                                                        if (tvChargingAvgStartValue != null) {
                                                                                                                                                                                            missingId = R.id.tvChargingAvgStop;
                                                                                                                                                                                            TextView tvChargingAvgStop = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAvgStop);
                                                                                                                                                                                            if (tvChargingAvgStop != null) {
                                                                                                                                                                                                missingId = R.id.tvChargingAvgStopValue;
                                                                                                                                                                                                TextView tvChargingAvgStopValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingAvgStopValue);
                                                                                                                                                                                                if (tvChargingAvgStopValue != null) {
                                                                                                                                                                                                    missingId = R.id.tvChargingCyclesSince;
                                                                                                                                                                                                    // tvChargingCyclesSince, together with
                                                                                                                                                                                                    // tvChargingCyclesValue, tvChargingTotalPercent and
                                                                                                                                                                                                    // tvFullyChargedDate below, makes up the four views
                                                                                                                                                                                                    // that updateStatistics writes.
                                                                                                                                                                                                    TextView tvChargingCyclesSince = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingCyclesSince);
                                                                                                                                                                                                    if (tvChargingCyclesSince != null) {
                                                                                                                                                                                                        missingId = R.id.tvChargingCyclesTitle;
                                                                                                                                                                                                        TextView tvChargingCyclesTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingCyclesTitle);
                                                                                                                                                                                                        if (tvChargingCyclesTitle != null) {
                                                                                                                                                                                                            missingId = R.id.tvChargingCyclesValue;
                                                                                                                                                                                                            TextView tvChargingCyclesValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingCyclesValue);
                                                                                                                                                                                                            if (tvChargingCyclesValue != null) {
                                                                                                                                                                                                                missingId = R.id.tvChargingTotalPercent;
                                                                                                                                                                                                                TextView tvChargingTotalPercent = (TextView) ViewBindings.findChildViewById(view, R.id.tvChargingTotalPercent);
                                                                                                                                                                                                                if (tvChargingTotalPercent != null) {
                                                                                                                                                                                                                    missingId = R.id.tvCold;
                                                                                                                                                                                                                    TextView tvCold = (TextView) ViewBindings.findChildViewById(view, R.id.tvCold);
                                                                                                                                                                                                                    if (tvCold != null) {
                                                                                                                                                                                                                        missingId = R.id.tvColdEventDate;
                                                                                                                                                                                                                        TextView tvColdEventDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvColdEventDate);
                                                                                                                                                                                                                        if (tvColdEventDate != null) {
                                                                                                                                                                                                                            missingId = R.id.tvColdEventValue;
                                                                                                                                                                                                                            TextView tvColdEventValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvColdEventValue);
                                                                                                                                                                                                                            if (tvColdEventValue != null) {
                                                                                                                                                                                                                                missingId = R.id.tvDead;
                                                                                                                                                                                                                                TextView tvDead = (TextView) ViewBindings.findChildViewById(view, R.id.tvDead);
                                                                                                                                                                                                                                if (tvDead != null) {
                                                                                                                                                                                                                                    missingId = R.id.tvFailure;
                                                                                                                                                                                                                                    TextView tvFailure = (TextView) ViewBindings.findChildViewById(view, R.id.tvFailure);
                                                                                                                                                                                                                                    if (tvFailure != null) {
                                                                                                                                                                                                                                        missingId = R.id.tvFullSubTitle;
                                                                                                                                                                                                                                        TextView tvFullSubTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvFullSubTitle);
                                                                                                                                                                                                                                        if (tvFullSubTitle != null) {
                                                                                                                                                                                                                                            missingId = R.id.tvFullyChargedDate;
                                                                                                                                                                                                                                            // Receives the formatted lastChargingFullTimestamp
                                                                                                                                                                                                                                            // in updateStatistics.
                                                                                                                                                                                                                                            TextView tvFullyChargedDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvFullyChargedDate);
                                                                                                                                                                                                                                            if (tvFullyChargedDate != null) {
                                                                                                                                                                                                                                                missingId = R.id.tvHeaderBatErrors;
                                                                                                                                                                                                                                                TextView tvHeaderBatErrors = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeaderBatErrors);
                                                                                                                                                                                                                                                if (tvHeaderBatErrors != null) {
                                                                                                                                                                                                                                                    missingId = R.id.tvHeaderLast;
                                                                                                                                                                                                                                                    TextView tvHeaderLast = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeaderLast);
                                                                                                                                                                                                                                                    if (tvHeaderLast != null) {
                                                                                                                                                                                                                                                        missingId = R.id.tvHeaderStat1;
                                                                                                                                                                                                                                                        TextView tvHeaderStat1 = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeaderStat1);
                                                                                                                                                                                                                                                        if (tvHeaderStat1 != null) {
                                                                                                                                                                                                                                                            missingId = R.id.tvHeaderStat2;
                                                                                                                                                                                                                                                            TextView tvHeaderStat2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeaderStat2);
                                                                                                                                                                                                                                                            if (tvHeaderStat2 != null) {
                                                                                                                                                                                                                                                                missingId = R.id.tvHeaderTempWarnings;
                                                                                                                                                                                                                                                                TextView tvHeaderTempWarnings = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeaderTempWarnings);
                                                                                                                                                                                                                                                                if (tvHeaderTempWarnings != null) {
                                                                                                                                                                                                                                                                    missingId = R.id.tvHotEventDate;
                                                                                                                                                                                                                                                                    TextView tvHotEventDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvHotEventDate);
                                                                                                                                                                                                                                                                    if (tvHotEventDate != null) {
                                                                                                                                                                                                                                                                        missingId = R.id.tvHotEventValue;
                                                                                                                                                                                                                                                                        TextView tvHotEventValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvHotEventValue);
                                                                                                                                                                                                                                                                        if (tvHotEventValue != null) {
                                                                                                                                                                                                                                                                            missingId = R.id.tvLastFullTitle;
                                                                                                                                                                                                                                                                            TextView tvLastFullTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvLastFullTitle);
                                                                                                                                                                                                                                                                            if (tvLastFullTitle != null) {
                                                                                                                                                                                                                                                                                missingId = R.id.tvLastResetBatError;
                                                                                                                                                                                                                                                                                // Written here by the code after binding, from the
                                                                                                                                                                                                                                                                                // stored reset time, and again in onResetConfirmed
                                                                                                                                                                                                                                                                                // for tag 6, from the current time.
                                                                                                                                                                                                                                                                                TextView tvLastResetBatError = (TextView) ViewBindings.findChildViewById(view, R.id.tvLastResetBatError);
                                                                                                                                                                                                                                                                                if (tvLastResetBatError != null) {
                                                                                                                                                                                                                                                                                    missingId = R.id.tvLastTempWarningHelpText;
                                                                                                                                                                                                                                                                                    TextView tvLastTempWarningHelpText = (TextView) ViewBindings.findChildViewById(view, R.id.tvLastTempWarningHelpText);
                                                                                                                                                                                                                                                                                    if (tvLastTempWarningHelpText != null) {
                                                                                                                                                                                                                                                                                        missingId = R.id.tvOverVoltage;
                                                                                                                                                                                                                                                                                        TextView tvOverVoltage = (TextView) ViewBindings.findChildViewById(view, R.id.tvOverVoltage);
                                                                                                                                                                                                                                                                                        if (tvOverVoltage != null) {
                                                                                                                                                                                                                                                                                            missingId = R.id.tvOverheat;
                                                                                                                                                                                                                                                                                            TextView tvOverheat = (TextView) ViewBindings.findChildViewById(view, R.id.tvOverheat);
                                                                                                                                                                                                                                                                                            // The last required lookup. Execution reaches the
                                                                                                                                                                                                                                                                                            // binding only when every required view above was
                                                                                                                                                                                                                                                                                            // found.
                                                                                                                                                                                                                                                                                            if (tvOverheat != null) {
                                                                                                                                                                                                                                                                                                // The arguments are positional and many share a
                                                                                                                                                                                                                                                                                                // type. Swapping two TextViews here would still
                                                                                                                                                                                                                                                                                                // compile but bind each view to the other's field,
                                                                                                                                                                                                                                                                                                // so the order must match StatsBinding's constructor
                                                                                                                                                                                                                                                                                                // exactly. scrollView is passed both first and
                                                                                                                                                                                                                                                                                                // seventh.
                                                                                                                                                                                                                                                                                                this.binding = new StatsBinding(scrollView, boxCharges2, boxCharges3, boxNotifications, boxapppace2, divider, scrollView, guideline4, ibResetAverages, ibResetBatErrors, ibResetCharges, ibResetTempWarnings, ivBatAvg, ivBatAvgStart, ivBatAvgStop, ivChargePerHour, ivChargePerHour5, ivCharges, ivCold, ivFull, ivHelpAvgChargingAmount, ivHelpAvgChargingSpeed, ivHelpChargingCycles, ivHelpTotalCharge, ivHot, lyTopBox, scrollViewHolder, scrollViewStat, space, spaceCenter, spaceLeft, spaceRight, tvBatStatColdCnt, tvBatStatColdDate, tvBatStatDeadCnt, tvBatStatOverVoltageCnt, tvBatStatOverheatCnt, tvBatStatOverheatDate, tvBatStatUnspecFailureCnt, tvBatStateDeadDate, tvBatStateOverVoltageDate, tvBatStateUnspecFailureDate, tvBatterErrorExplanation, tvChargeSpeed, tvChargeTotalHeader, tvChargingAverageSince, tvChargingAverageSinceCycles, tvChargingAvg, tvChargingAvgAmount, tvChargingAvgSpeed, tvChargingAvgStart, tvChargingAvgStartValue, tvChargingAvgStop, tvChargingAvgStopValue, tvChargingCyclesSince, tvChargingCyclesTitle, tvChargingCyclesValue, tvChargingTotalPercent, tvCold, tvColdEventDate, tvColdEventValue, tvDead, tvFailure, tvFullSubTitle, tvFullyChargedDate, tvHeaderBatErrors, tvHeaderLast, tvHeaderStat1, tvHeaderStat2, tvHeaderTempWarnings, tvHotEventDate, tvHotEventValue, tvLastFullTitle, tvLastResetBatError, tvLastTempWarningHelpText, tvOverVoltage, tvOverheat);
                                                                                                                                                                                                                                                                                                // temperature unit symbol shared with the temperature observers
                                                                                                                                                                                                                                                                                                Ref.ObjectRef<String> unitSymbol = new Ref.ObjectRef<>();
                                                                                                                                                                                                                                                                                                // Celsius is the default symbol; only a unit value
                                                                                                                                                                                                                                                                                                // of exactly 1 switches it.
                                                                                                                                                                                                                                                                                                unitSymbol.element = "\u00b0C";
                                                                                                                                                                                                                                                                                                // getTempUnit runs once per onCreateView. The symbol
                                                                                                                                                                                                                                                                                                // is fixed when the observers below are created, and
                                                                                                                                                                                                                                                                                                // both observers receive the same holder.
                                                                                                                                                                                                                                                                                                if (getTempUnit() == 1) {
                                                                                                                                                                                                                                                                                                    unitSymbol.element = "\u00b0F";
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                // Observers are tied to getViewLifecycleOwner, so
                                                                                                                                                                                                                                                                                                // LiveData removes them when the view lifecycle is
                                                                                                                                                                                                                                                                                                // destroyed. They do not outlive this view, and a
                                                                                                                                                                                                                                                                                                // recreated view registers fresh ones without
                                                                                                                                                                                                                                                                                                // duplicates piling up.
                                                                                                                                                                                                                                                                                                getStatsViewModel().coldEvent.observe(getViewLifecycleOwner(), new ColdEventObserver(unitSymbol, this));
                                                                                                                                                                                                                                                                                                getStatsViewModel().hotEvent.observe(getViewLifecycleOwner(), new HotEventObserver(unitSymbol, this));
                                                                                                                                                                                                                                                                                                // Battery errors go to an ObserverDispatcher built
                                                                                                                                                                                                                                                                                                // with this fragment and 5, under the same
                                                                                                                                                                                                                                                                                                // view-lifecycle rule.
                                                                                                                                                                                                                                                                                                getStatsViewModel().batteryErrors.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 5));
                                                                                                                                                                                                                                                                                                SharedPreferences sharedPref = requireContext().getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE);
                                                                                                                                                                                                                                                                                                long currentTimeMillis = System.currentTimeMillis();
                                                                                                                                                                                                                                                                                                // Using the current time as the fallback makes an
                                                                                                                                                                                                                                                                                                // absent key detectable: the returned value equals
                                                                                                                                                                                                                                                                                                // currentTimeMillis only when nothing was stored, or
                                                                                                                                                                                                                                                                                                // when a stored value happens to match this exact
                                                                                                                                                                                                                                                                                                // millisecond.
                                                                                                                                                                                                                                                                                                long lastResetTime = sharedPref.getLong("lastBatteryErrorResetTimestamp", currentTimeMillis);
                                                                                                                                                                                                                                                                                                if (lastResetTime == currentTimeMillis) {
                                                                                                                                                                                                                                                                                                    // no reset stored yet: start counting from now
                                                                                                                                                                                                                                                                                                    saveBatteryErrorResetTime();
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                // The label uses lastResetTime, not the value
                                                                                                                                                                                                                                                                                                // saveBatteryErrorResetTime just wrote, which may be
                                                                                                                                                                                                                                                                                                // a few milliseconds later. On first run both are
                                                                                                                                                                                                                                                                                                // the present moment.
                                                                                                                                                                                                                                                                                                String resetSince = getString(R.string.since) + " " + UiUtils.formatDate(requireContext(), lastResetTime);
                                                                                                                                                                                                                                                                                                binding.tvLastResetBatError.setText(resetSince);
                                                                                                                                                                                                                                                                                                // These loads use the stats view model's dao, unlike
                                                                                                                                                                                                                                                                                                // updateStatistics, which uses the main one.
                                                                                                                                                                                                                                                                                                // checkNotNull throws before queuing if the dao is
                                                                                                                                                                                                                                                                                                // null.
                                                                                                                                                                                                                                                                                                BatteryDao statsDao = getStatsViewModel().dao;
                                                                                                                                                                                                                                                                                                Intrinsics.checkNotNull(statsDao);
                                                                                                                                                                                                                                                                                                ExecutorService executorService = AppDatabase.ioExecutor;
                                                                                                                                                                                                                                                                                                // Codes 1 and then 0 are submitted here. With the
                                                                                                                                                                                                                                                                                                // two in updateStatistics, the overall submission
                                                                                                                                                                                                                                                                                                // order is 1, 0, 2, 3, though the executor decides
                                                                                                                                                                                                                                                                                                // when each runs.
                                                                                                                                                                                                                                                                                                executorService.execute(new LoadStatsTask(statsDao, 1));
                                                                                                                                                                                                                                                                                                BatteryDao statsDao2 = getStatsViewModel().dao;
                                                                                                                                                                                                                                                                                                Intrinsics.checkNotNull(statsDao2);
                                                                                                                                                                                                                                                                                                executorService.execute(new LoadStatsTask(statsDao2, 0));
                                                                                                                                                                                                                                                                                                // Charging averages from the main view model feed a
                                                                                                                                                                                                                                                                                                // ChartObserver built with this fragment and 5, on
                                                                                                                                                                                                                                                                                                // the same view lifecycle as the other observers.
                                                                                                                                                                                                                                                                                                getMainViewModel().chargingAverages.observe(getViewLifecycleOwner(), new ChartObserver(this, 5));
                                                                                                                                                                                                                                                                                                // Runs only after binding exists, because it writes
                                                                                                                                                                                                                                                                                                // four of the bound text views.
                                                                                                                                                                                                                                                                                                updateStatistics();
                                                                                                                                                                                                                                                                                                // The same three listener classes are used twice
                                                                                                                                                                                                                                                                                                // each: with second argument 0 on the help icons,
                                                                                                                                                                                                                                                                                                // and with 1 on the reset buttons. For example,
                                                                                                                                                                                                                                                                                                // TotalChargeClickListener gets 0 on
                                                                                                                                                                                                                                                                                                // ivHelpTotalCharge and 1 on ibResetCharges.
                                                                                                                                                                                                                                                                                                binding.ivHelpTotalCharge.setOnClickListener(new TotalChargeClickListener(this, 0));
                                                                                                                                                                                                                                                                                                binding.ivHelpAvgChargingSpeed.setOnClickListener(new AvgSpeedClickListener(this, 0));
                                                                                                                                                                                                                                                                                                binding.ivHelpAvgChargingAmount.setOnClickListener(new AvgAmountClickListener(this, 0));
                                                                                                                                                                                                                                                                                                binding.ibResetCharges.setOnClickListener(new TotalChargeClickListener(this, 1));
                                                                                                                                                                                                                                                                                                binding.ibResetAverages.setOnClickListener(new AvgSpeedClickListener(this, 1));
                                                                                                                                                                                                                                                                                                binding.ibResetBatErrors.setOnClickListener(new AvgAmountClickListener(this, 1));
                                                                                                                                                                                                                                                                                                // GONE hides the temperature-warning reset button
                                                                                                                                                                                                                                                                                                // and also removes it from layout, so it takes no
                                                                                                                                                                                                                                                                                                // space and cannot be tapped.
                                                                                                                                                                                                                                                                                                binding.ibResetTempWarnings.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                                // The fragment manager attaches this root to the
                                                                                                                                                                                                                                                                                                // container passed in.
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
        // Reached only when a required lookup returned null. getResourceName turns missingId into
        // its full package:type/entry resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        // For example, if tvCold is absent, the message ends with the resource name of
        // R.id.tvCold, and view creation stops with this NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first; the binding is cleared after it.
        super.onDestroyView();
        // Dropping the binding releases the destroyed view tree, since the fragment can outlive
        // its view. The view-lifecycle observers have already been removed, but direct calls that
        // read binding still throw until onCreateView runs again.
        this.binding = null;
    }

    @Override
    public void onResetConfirmed(int tag) {
        SharedPreferences.Editor editor;
        if (tag == 4) {
            //save new date, set counters to zero
            SharedPreferences sharedPref = requireContext().getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE);
            // All four values go through one editor. apply() makes them visible to later reads in
            // this process at once and writes to disk in the background, so updateStatistics below
            // already sees the new values.
            editor = sharedPref.edit();
            // The cycles date becomes now, so the since label counts from the reset, while the
            // last full-charge timestamp is set to 0 rather than to now.
            editor.putLong("batChargingCyclesDate", System.currentTimeMillis());
            editor.putInt("batChargingCycles", 0);
            editor.putInt("batTotalChargingPercents", 0);
            editor.putLong("lastChargingFullTimestamp", 0);
            editor.apply();
            // For example, 12 cycles and 350% before the reset display as "0" and "0%" afterwards,
            // with the since label showing the reset date.
            updateStatistics();
        } else if (tag == 5) {
            // Averages live in the database, so this reset is queued on ioExecutor through the
            // main view model's dao. checkNotNull throws before queuing if the dao is null.
            BatteryViewModel vm = getMainViewModel();
            BatteryDao dao = vm.dao;
            Intrinsics.checkNotNull(dao);
            // ResetAveragesTask gets the dao and 1. The method returns before the task runs.
            AppDatabase.ioExecutor.execute(new ResetAveragesTask(dao, 1));
        } else if (tag == 6) {
            // The stored time and the label below come from two separate currentTimeMillis calls,
            // which can differ by a few milliseconds.
            saveBatteryErrorResetTime();
            // This line needs a non-null binding, so tag 6 only works while the view exists.
            binding.tvLastResetBatError.setText(getString(R.string.since) + " " + UiUtils.formatDate(requireContext(), System.currentTimeMillis()));
            BatteryViewModel vm2 = getMainViewModel();
            BatteryDao dao2 = vm2.dao;
            Intrinsics.checkNotNull(dao2);
            // The errors reset runs on ioExecutor. The preference and the label are already
            // updated before the task starts, so they change even if the task later fails.
            AppDatabase.ioExecutor.execute(new ResetErrorsTask(dao2, 1));
        }
    }

    /**
     * Stores the current time under lastBatteryErrorResetTimestamp, using apply. onCreateView
     * calls it when no value is stored yet, and onResetConfirmed calls it for tag 6.
     * requireContext makes it throw IllegalStateException if the fragment is not attached.
     */
    public final void saveBatteryErrorResetTime() {
        SharedPreferences sharedPref = requireContext().getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("lastBatteryErrorResetTimestamp", System.currentTimeMillis());
        editor.apply();
    }
}
