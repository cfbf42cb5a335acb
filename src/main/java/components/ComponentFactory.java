/*
 * Creates the application component on request; the kind passed to the constructor decides what
 * get() builds.
 */
package components;

import android.app.Application;

import dagger.hilt.android.internal.managers.ComponentSupplier;

import di.ApplicationComponent;

/**
 * Supplies the application's singleton component to its ApplicationComponentManager.
 */
public final class ComponentFactory implements ComponentSupplier {

  public final int kind;

  public final Application application;

  public ComponentFactory(int kind, Application application) {
    this.kind = kind;
    this.application = application;
  }

  @Override
  public Object get() {
    switch (kind) {
      case 7:
        return new ApplicationComponent(application);
      // Only kind 7 yields a component; any other kind throws on every call to get().
      default:
        throw new IllegalStateException("no component of kind " + kind);
    }
  }
}
