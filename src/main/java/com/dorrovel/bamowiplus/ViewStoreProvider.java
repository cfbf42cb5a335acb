package com.dorrovel.bamowiplus;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.h0_2;

import b3.b_2;

import r7.a_2;

import s7.e_2;

public final class ViewStoreProvider extends e_2 implements a_2 {
    public final ComponentActivity activity;

    public ViewStoreProvider(ComponentActivity receiver) {
        super(0);

        this.activity = receiver;
    }

    /**
     * Returns the activity's ViewModelStore, so view models survive the activity being recreated
     * on configuration changes.
     */
    @Override
    public Object b() {
        h0_2 viewModelStore = this.activity.getViewModelStore();
        b_2.k(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
