/*
 * Presents another e_2 as read-only by forwarding getValue to the stored delegate; the execution
 * context argument is not kept.
 */
package app.flow;

import app.flow.e_2;

import z7.k0_2;

public final class ReadOnlyStateWrapper<T> implements e_2<T> {
    public final e_2<T> source;

    public ReadOnlyStateWrapper(e_2<? extends T> delegate, k0_2 executionContext) {
        this.source = (e_2<T>) delegate;
    }

    @Override
    public T getValue() {
        return this.source.getValue();
    }
}
