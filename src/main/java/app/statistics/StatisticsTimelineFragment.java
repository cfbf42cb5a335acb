/*
 * Hosts the health timeline list. It binds the inflated layout by hand, gives the list a vertical
 * layout, and shows a dismissible note unless a preference records that it was dismissed. It then
 * runs a DAO task on the database IO executor and feeds the view model's latestEvent updates to
 * the list through ObserverDispatcher. The StatsViewModel is built lazily and scoped to this
 * fragment through FragmentOwnerProducer, ViewModelStoreProducer and ViewModelFactoryProducer.
 * binding is valid only between onCreateView and onDestroyView.
 */
package app.statistics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.batterymonitor.R;

import app.databinding.TimelineBinding;
import repository.BatteryDao;
import app.db.DaoTask;
import app.observers.ObserverDispatcher;
import androidx.viewbinding.ViewBindings;
import viewmodel.StatsViewModel;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class StatisticsTimelineFragment extends Fragment {
  public static final int DEFAULT_INDEX;

  /**
   * Set in onCreateView and set to null in onDestroyView, so it is null while no view exists.
   * Every reader checks it with checkNotNull and throws if it is null.
   */
  public TimelineBinding binding;

  /**
   * Created on the first getValue() call, which happens in onCreateView.
   */
  public final Lazy viewModel;

  public StatisticsTimelineFragment() {
    super();
    FragmentOwnerProducer ownerProducer = new FragmentOwnerProducer(this);
    // The owner producer returns this fragment. The store therefore comes from this fragment, and
    // so does the factory: the fragment's own default factory serves either way.
    viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StatsViewModel.class), new ViewModelStoreProducer(ownerProducer), this::getDefaultViewModelCreationExtras, new ViewModelFactoryProducer(ownerProducer, this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment manager attaches the returned root itself.
    View view = inflater.inflate(R.layout.fragment_statistics_timeline, container, false);
    // Required children are looked up one after another. The first one that is missing ends in a
    // NullPointerException that names its resource ID.
    ConstraintLayout boxNotification = (ConstraintLayout)ViewBindings.findChildViewById(view, R.id.boxNotification);
    if (boxNotification != null) {
      Button btTimelineNotifDismiss = (Button)ViewBindings.findChildViewById(view, R.id.btTimelineNotifDismiss);
      if (btTimelineNotifDismiss != null) {
        ConstraintLayout root = (ConstraintLayout)view;
        RecyclerView rvHealthList = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rvHealthList);
        if (rvHealthList != null) {
          // The two spaces are not checked, so either may be null in the binding.
          Space spaceLeft = (Space)ViewBindings.findChildViewById(view, R.id.spaceLeft);
          Space spaceRight = (Space)ViewBindings.findChildViewById(view, R.id.spaceRight);
          ConstraintLayout timebar = (ConstraintLayout)ViewBindings.findChildViewById(view, R.id.timebar);
          if (timebar != null) {
            TextView tvNotificationTimeline = (TextView)ViewBindings.findChildViewById(view, R.id.tvNotificationTimeline);
            if (tvNotificationTimeline != null) {
              // The inflated view is the root and is passed twice, once as the binding root and
              // once as a child field.
              TimelineBinding newBinding = new TimelineBinding(root, boxNotification, btTimelineNotifDismiss, root, rvHealthList, spaceLeft, spaceRight, timebar, tvNotificationTimeline);
              this.binding = newBinding;
              Intrinsics.checkNotNull(newBinding);
              RecyclerView healthList = newBinding.rvHealthList;
              Intrinsics.checkNotNullExpressionValue(healthList, "binding.rvHealthList");
              // false means the list is not reversed.
              healthList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
              // The note flag lives in the default shared preferences. DismissNoteClickListener
              // writes the same key on this same object.
              SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
              boolean noteHidden = sharedPreferences.getBoolean("noteTimelineHidden", false);
              // The box is only made visible here. When the flag is set, it keeps whatever
              // visibility the layout gives it.
              if (!noteHidden) {
                TimelineBinding noteBinding = this.binding;
                Intrinsics.checkNotNull(noteBinding);
                ViewGroup noteBox = noteBinding.boxNotification;
                if (noteBox != null)
                  noteBox.setVisibility(View.VISIBLE);
              }
              // checkNotNull throws if the view model has no DAO. Otherwise DaoTask runs with
              // argument 0 off the main thread. The following line then binds latestEvent to the
              // list for this view's lifetime only, so each new view registers a fresh observer.
              BatteryDao batteryDao = ((StatsViewModel)this.viewModel.getValue()).batteryDao;
              Intrinsics.checkNotNull(batteryDao);
              AppDatabase.ioExecutor.execute(new DaoTask(batteryDao, 0));
              ((StatsViewModel)this.viewModel.getValue()).latestEvent.observe(getViewLifecycleOwner(), new ObserverDispatcher(healthList, 6));
              TimelineBinding dismissBinding = this.binding;
              Intrinsics.checkNotNull(dismissBinding);
              Button dismissButton = dismissBinding.btTimelineNotifDismiss;
              // The listener gets the preferences instance, so one tap both hides the box and
              // records the choice.
              if (dismissButton != null)
                dismissButton.setOnClickListener(new DismissNoteClickListener(this, sharedPreferences));
              TimelineBinding rootBinding = this.binding;
              Intrinsics.checkNotNull(rootBinding);
              ConstraintLayout bindingRoot = rootBinding.root;
              Intrinsics.checkNotNullExpressionValue(bindingRoot, "binding.root");
              return bindingRoot;
            }
            // getResourceName turns the numeric ID into its resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvNotificationTimeline)));
          }
          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.timebar)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rvHealthList)));
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btTimelineNotifDismiss)));
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.boxNotification)));
  }

  @Override
  public void onDestroyView() {
    // Clearing binding after super releases the views. Any later checkNotNull on it throws.
    super.onDestroyView();
    this.binding = null;
  }

  static {
    DEFAULT_INDEX = 0;
  }
}
