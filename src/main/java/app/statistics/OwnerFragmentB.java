package app.statistics;

import androidx.fragment.app.Fragment;

import r7.a_2;
import s7.e_2;

/**
 * Owner producer for statsViewModel; b() always returns the fragment passed in.
 */
public final class OwnerFragmentB extends e_2 implements a_2 {
    public final Fragment fragment;

    public OwnerFragmentB(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // r7.a_2
    public final Object b() {
        return this.fragment;
    }
}
