/*
 * Holds one value in a volatile field, storing null as the marker b3.b_2.q so that getValue can
 * turn it back into null. setValue replaces the value under the object lock and uses the version
 * counter to fold concurrent writes into an update that is already running.
 */
package app.flow;

import app.flow.b_2;

public final class MutableState<T> extends d1.e_2 implements b_2<T> {
    /**
     * Even while idle and odd while a setValue call is finishing its update.
     */
    public int version;
    private volatile Object _state;

    public MutableState(Object receiver) {
        this._state = receiver;
    }

    @Override
    public T getValue() {
        h7.c_2 marker = b3.b_2.q;
        Object o = this._state;
        return (o == marker) ? null : (T) o;
    }

    @Override
    public boolean test(T value) {
        this.setValue(value);
        return true;
    }

    @Override
    public void setValue(T newValue) {
        // Null is stored as the marker, which getValue maps back to null.
        if (newValue == null) {
            newValue = (T) b3.b_2.q;
        }

        // An odd version means an update is already running; bump it by two so that update sees the change.
        int local_version;
        synchronized(this) {
            if (!b3.b_2.h(this._state, newValue)) {
                this._state = newValue;
                local_version = this.version;
                if ((local_version & 1) == 0) {
                    ++local_version;
                    this.version = local_version;
                }
                else {
                    this.version = local_version + 2;
                    return;
                }
            } else return;
        }

        // Loops until no other writer has bumped the version, then makes it even again. For
        // example, 4 became 5 above; a concurrent write raises it to 7, so this pass reads 7,
        // retries, and ends at 8.
        while (true) {
            synchronized(this) {
                int current = this.version;
                if (current == local_version) {
                    this.version = local_version + 1;
                    return;
                }

                local_version = current;
            }
        }
    }
}
