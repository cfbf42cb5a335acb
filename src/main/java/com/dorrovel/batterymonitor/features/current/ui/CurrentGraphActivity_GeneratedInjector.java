package com.dorrovel.batterymonitor.features.current.ui;

/**
 * Injects CurrentGraphActivity, which has no injected fields: there is nothing to set.
 */
public interface CurrentGraphActivity_GeneratedInjector {
  default void injectCurrentGraphActivity(CurrentGraphActivity currentGraphActivity) {
  }
}
