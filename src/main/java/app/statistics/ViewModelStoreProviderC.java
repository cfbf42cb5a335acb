package app.statistics;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import r7.a_2;
import s7.e_2;

/**
 * Supplies the store for mainViewModel. The owner must be a ViewModelStoreOwner or the cast
 * throws, and an unattached Fragment throws on getViewModelStore().
 */
public final class ViewModelStoreProviderC extends e_2 implements a_2 {
    public final a_2 ownerProducer;

    public ViewModelStoreProviderC(a_2 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override // r7.a_2
    public final Object b() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.b()).getViewModelStore();
        return viewModelStore;
    }
}
