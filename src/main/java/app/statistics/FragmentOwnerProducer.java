/*
 * A zero-argument function that returns the fragment given at construction. The timeline fragment
 * passes itself, so its view model is scoped to that fragment.
 */
package app.statistics;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProducer extends Lambda<Fragment> implements Function0<Fragment> {
  public final Fragment fragment;
  public FragmentOwnerProducer(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  public final Fragment invoke() {
    return this.fragment;
  }
}
