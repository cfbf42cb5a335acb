/*
 * Supplies the view model factory for createViewModelLazy. It asks the owner returned by
 * ownerProducer for its default factory. If the owner gives none, it uses the fragment's own
 * default factory.
 */
package app.statistics;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
  public final Fragment fragment;
  public final Function0 ownerProducer;
  public ViewModelFactoryProducer(Function0 ownerProducer, Fragment fragment) {
    super(0);
    this.ownerProducer = ownerProducer;
    this.fragment = fragment;
  }

  @Override
  public final ViewModelProvider.Factory invoke() {
    Object owner = ownerProducer.invoke();
    ViewModelProvider.Factory defaultViewModelProviderFactory = null;
    HasDefaultViewModelProviderFactory factoryOwner;
    // An owner that does not implement HasDefaultViewModelProviderFactory is handled like one that
    // returns null. Both cases reach the fragment fallback below.
    if (owner instanceof HasDefaultViewModelProviderFactory) {
      factoryOwner = (HasDefaultViewModelProviderFactory)owner;
    } else {
      factoryOwner = null;
    }
    if (factoryOwner != null) {
      defaultViewModelProviderFactory = factoryOwner.getDefaultViewModelProviderFactory();
    }
    if (defaultViewModelProviderFactory == null) {
      defaultViewModelProviderFactory = fragment.getDefaultViewModelProviderFactory();
    }
    // Throws with this message if even the fallback yields null.
    Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
    return defaultViewModelProviderFactory;
  }
}
