package com.dorrovel.batterymonitor

import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource
import org.robolectric.util.ReflectionHelpers

/**
 * androidx keeps the first Application it sees in a static of AndroidViewModelFactory, while
 * Robolectric gives each test its own: cleared before each test so the view models of this test
 * read this test's application (its preferences and database).
 */
class FreshViewModelsRule : ExternalResource() {
    override fun before() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
    }
}
