package com.dorrovel.batterymonitor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.rules.ExternalResource
import org.robolectric.util.ReflectionHelpers

/**
 * androidx keeps the first Application it sees in a static of AndroidViewModelFactory, while
 * Robolectric gives each test its own: cleared before each test so the view models of this test
 * read this test's application (its preferences and database). WorkManager's instance is static
 * too, and Robolectric creates no manifest provider (androidx.startup's initializer): a new one
 * for this test's application, running its work at once. After the test, the view models of the
 * activities it left open are cleared, so their coroutines (Home's one-second battery loop) do
 * not run on into the next test.
 */
class FreshViewModelsRule : ExternalResource() {
    override fun before() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    override fun after() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        for (stage in listOf(Stage.CREATED, Stage.STARTED, Stage.RESUMED, Stage.PAUSED, Stage.STOPPED)) {
            monitor.getActivitiesInStage(stage).forEach { (it as? ComponentActivity)?.viewModelStore?.clear() }
        }
    }
}
