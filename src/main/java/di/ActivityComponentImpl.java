package di;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dorrovel.batterymonitor.features.current.ui.CurrentGraphActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;

/**
 * The component of one activity: its injected fields come from the singleton's providers, and its
 * fragments' components are built here. No view model takes injected arguments, so the view model
 * factory hands every view model to the default factory.
 */
public final class ActivityComponentImpl implements ActivityComponent, GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint, CurrentGraphActivity_GeneratedInjector {

  public final ApplicationComponent singletonComponent;

  public final Activity activity;

  public ActivityComponentImpl(ApplicationComponent singletonComponent, Activity activity) {
    this.singletonComponent = singletonComponent;
    this.activity = activity;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        Collections.emptyMap(), null);
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    return new FragmentComponentBuilder() {
      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
      }

      @Override
      public FragmentComponent build() {
        return new FragmentEntryPoint(new FragmentComponentImpl(singletonComponent), ActivityComponentImpl.this);
      }
    };
  }
}
