/*
 * Fills a receiver's repository and data store once, the first time a broadcast reaches it; later
 * broadcasts skip the lock by checking the volatile flag. The repository wraps the database from
 * the application component, while a new data store is built here.
 */
package com.dorrovel.batterymonitor.features.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import data.ServiceRepository;

import di.ApplicationComponent;

import storage.BatteryDataStore;

/**
 * Injects the receiver from the application's singleton component on its first broadcast.
 */
public abstract class Hilt_ServiceDataReceiver extends BroadcastReceiver {

  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ApplicationComponent component = (ApplicationComponent) BroadcastReceiverComponentManager.generatedComponent(context);
          ServiceDataReceiver receiver = UnsafeCasts.<ServiceDataReceiver>unsafeCast(this);
          receiver.repository = new ServiceRepository(component.appDatabaseProvider.get());
          receiver.dataStore = new BatteryDataStore();
          // Set only after both fields are assigned, so a thread that sees true also sees the
          // filled fields.
          injected = true;
        }
      }
    }
  }
}
