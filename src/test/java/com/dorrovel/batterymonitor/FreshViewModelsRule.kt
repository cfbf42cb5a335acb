package com.dorrovel.batterymonitor

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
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
 * for this test's application, running its work at once.
 */
class FreshViewModelsRule : ExternalResource() {
    override fun before() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }
}
