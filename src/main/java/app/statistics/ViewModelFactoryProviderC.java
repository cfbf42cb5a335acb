package app.statistics;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import r7.a_2;
import s7.e_2;

/**
 * Supplies the factory for mainViewModel, preferring the owner's default factory.
 */
public final class ViewModelFactoryProviderC extends e_2 implements a_2 {
    public final a_2 ownerProducer;
    public final Fragment fragment;

    public ViewModelFactoryProviderC(a_2 ownerProducer, Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }

    @Override // r7.a_2
    public final Object b() {
        ViewModelProvider.Factory defaultViewModelProviderFactory;
        Object owner = this.ownerProducer.b();
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        // Falls back to the fragment's own factory when the owner lacks
        // HasDefaultViewModelProviderFactory or returns null. The owner here is that same
        // fragment.
        return (factoryOwner == null || (defaultViewModelProviderFactory = factoryOwner.getDefaultViewModelProviderFactory()) == null) ? this.fragment.getDefaultViewModelProviderFactory() : defaultViewModelProviderFactory;
    }
}
