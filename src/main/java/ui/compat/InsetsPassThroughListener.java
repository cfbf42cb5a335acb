/*
 * Returns the insets it receives unchanged. The listener holds no state, so one shared INSTANCE
 * can serve every caller.
 */
package ui.compat;

import android.view.View;

import java.util.WeakHashMap;

public final class InsetsPassThroughListener implements InsetsListener {
    public static final InsetsPassThroughListener INSTANCE = new InsetsPassThroughListener();

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(WindowInsetsCompat windowInsetsCompat) {
        WeakHashMap<View, ViewAnimatorCompat> animators = ViewCompat.animators;
        return windowInsetsCompat;
    }
}
