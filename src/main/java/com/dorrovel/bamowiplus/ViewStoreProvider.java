/*
 * Supplies the activity's ViewModelStore through a no-argument Kotlin function, so ViewModelLazy
 * fetches the store only on first use.
 */
package com.dorrovel.bamowiplus;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewStoreProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ViewStoreProvider(ComponentActivity receiver) {
        super(0);

        this.activity = receiver;
    }

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        // Throws, naming viewModelStore, if the activity returns null, instead of passing null on
        // to the lazy.
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
