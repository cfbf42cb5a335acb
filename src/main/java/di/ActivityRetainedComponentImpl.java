/*
 * Turns each activity instance into its own ActivityComponentImpl, passing down the shared
 * singleton component. The retained lifecycle object is created with this component and handed out
 * unchanged.
 */
package di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Lives as long as an activity's view models; builds the component of each activity instance.
 */
public final class ActivityRetainedComponentImpl implements ActivityRetainedComponent,
    GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

  public final ApplicationComponent singletonComponent;

  /**
   * One lifecycle per retained component, created with it; getActivityRetainedLifecycle returns
   * this same instance on every call.
   */
  private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

  public ActivityRetainedComponentImpl(ApplicationComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return lifecycle;
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    // Each call returns a fresh builder. activity() has to come before build(), otherwise the
    // component is built with a null activity.
    return new ActivityComponentBuilder() {
      private Activity activity;

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponent build() {
        return new ActivityComponentImpl(singletonComponent, activity);
      }
    };
  }
}
