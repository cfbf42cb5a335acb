/*
 * On each invoke, returns the host activity's default ViewModel factory, which HomeFragment's
 * ViewModelLazy uses to build its view model; requireActivity throws if the fragment is
 * unattached.
 */
package com.dorrovel.bamowiplus.view.home;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelFactorySupplier extends Lambda implements Function0 {
    public ViewModelFactorySupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final Fragment fragment;

    @Override
    public Object invoke() {
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
