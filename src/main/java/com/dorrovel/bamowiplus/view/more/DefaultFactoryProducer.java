/*
 * Zero-argument Kotlin function that returns the activity's default ViewModelProvider factory;
 * ExportActivity hands it to ViewModelLazy, which calls it only when the view model is first
 * needed.
 */
package com.dorrovel.bamowiplus.view.more;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultFactoryProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }

    public DefaultFactoryProducer(ComponentActivity componentActivity) {
        super(0);
        activity = componentActivity;
    }
}
