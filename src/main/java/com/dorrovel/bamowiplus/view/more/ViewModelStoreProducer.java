/*
 * Zero-argument Kotlin function that returns the activity's ViewModelStore. ViewModelLazy calls it
 * on first access, so the BatteryViewModel lives in that activity's store and survives
 * configuration changes.
 */
package com.dorrovel.bamowiplus.view.more;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        return activity.getViewModelStore();
    }

    public ViewModelStoreProducer(ComponentActivity componentActivity) {
        super(0);
        activity = componentActivity;
    }
}
