package com.dorrovel.bamowiplus;

import androidx.activity.ComponentActivity;

import r7.a_2;

import s7.e_2;

public final class DefaultViewModelFactoryProvider extends e_2 implements a_2 {
    public final ComponentActivity activity;

    public DefaultViewModelFactoryProvider(ComponentActivity receiver) {
        super(0);

        this.activity = receiver;
    }

    /**
     * Returns the activity's default ViewModelProvider factory each time b is invoked.
     */
    @Override
    public Object b() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
