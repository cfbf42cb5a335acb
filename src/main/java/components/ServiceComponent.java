package components;

import android.app.Service;

import dagger.hilt.internal.GeneratedComponent;

import di.ApplicationComponent;

/**
 * The component of one service; WidgetService reads its preferences from the singleton's
 * providers.
 */
public final class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
    GeneratedComponent, widgetservice.WidgetService_GeneratedInjector {

  public final ApplicationComponent singletonComponent;

  public final Service service;

  public ServiceComponent(ApplicationComponent singletonComponent, Service service) {
    this.singletonComponent = singletonComponent;
    this.service = service;
  }
}
