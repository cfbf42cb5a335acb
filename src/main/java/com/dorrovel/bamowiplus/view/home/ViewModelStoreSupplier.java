/*
 * On each invoke, returns the host activity's ViewModelStore, so HomeFragment's lazily created
 * view model is scoped to, and shared with, that activity.
 */
package com.dorrovel.bamowiplus.view.home;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {

    public final Fragment fragment;

    @Override
    public Object invoke() {
        return this.fragment.requireActivity().getViewModelStore();
    }

    public ViewModelStoreSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
