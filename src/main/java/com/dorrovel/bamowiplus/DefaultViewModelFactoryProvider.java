/*
 * Wraps an activity in a no-argument Kotlin function that looks up its default ViewModel factory
 * only when called; MainActivity's ViewModelLazy obtains its factory this way.
 */
package com.dorrovel.bamowiplus;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultViewModelFactoryProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public DefaultViewModelFactoryProvider(ComponentActivity receiver) {
        // Arity 0 matches Function0.
        super(0);

        this.activity = receiver;
    }

    /**
     * Returns the activity's default ViewModelProvider factory each time it is invoked.
     */
    @Override
    public Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
