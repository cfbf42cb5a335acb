/*
 * Gives key events that ordinary window dispatch leaves unconsumed a further chance to be handled,
 * below API 28. From 28 on, onUnhandledKeyEvent returns false and dispatchKeyEvent goes straight
 * to the caller's fallback. dispatchKeyEvent walks an Activity or Dialog through its own key
 * hooks, then its window, then ViewCompat.dispatchUnhandledKeyEvent on the decor view, before
 * ending with KeyEvent.dispatch. onUnhandledKeyEvent keeps a per-view tag that remembers the last
 * event seen and which view took each key code. Reflective lookups are tried once per process and
 * cached in static fields.
 */
package ui.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dorrovel.batterymonitor.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class UnhandledKeyEventCompat {
    /**
     * Each flag is set after the first reflective lookup whether or not it succeeded, so a failed
     * lookup is never retried. The cached Method or Field then stays null and its dispatch step is
     * skipped.
     */
    public static boolean menuKeyLookedUp;
    public static Method onMenuKeyEventMethod;
    public static boolean dialogListenerLookedUp;
    public static Field dialogKeyListenerField;

    /**
     * This is the caller's last-resort handler, and on API 28 and above it is the only route an
     * event takes.
     */
    public interface KeyEventFallback {
        boolean handleKeyEvent(KeyEvent keyEvent);
    }

    public static boolean onUnhandledKeyEvent(View view, KeyEvent event) {
        WeakHashMap<View, ViewAnimatorCompat> weakHashMap = ViewCompat.animators;
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        ArrayList<WeakReference<View>> trackedViews = ViewCompat.UnhandledKeyTag.trackedViews;
        ViewCompat.UnhandledKeyTag tag2 = (ViewCompat.UnhandledKeyTag) view.getTag(R.id.tag_unhandled_key_event_manager);
        // The tag is created lazily and stored on the view under a fixed id, so its state carries
        // over between calls for the same view.
        if (tag2 == null) {
            tag2 = new ViewCompat.UnhandledKeyTag();
            view.setTag(R.id.tag_unhandled_key_event_manager, tag2);
        }
        WeakReference<KeyEvent> weakReference = tag2.lastEventRef;
        // When the same KeyEvent object arrives again, the method returns false at once, so one
        // event is not processed twice through this view.
        if (weakReference != null && weakReference.get() == event) {
            return false;
        }
        tag2.lastEventRef = new WeakReference<>(event);
        WeakReference<View> viewRef = null;
        if (tag2.viewsByKey == null) {
            tag2.viewsByKey = new SparseArray<>();
        }
        SparseArray<WeakReference<View>> viewsByKey = tag2.viewsByKey;
        int action = event.getAction();
        // For action code 1, the entry for this key code is taken and removed, so a later event
        // with that key no longer finds it. Other actions only read the entry.
        if (action == 1) {
            int indexOfKey = viewsByKey.indexOfKey(event.getKeyCode());
            if (indexOfKey >= 0) {
                viewRef = viewsByKey.valueAt(indexOfKey);
                viewsByKey.removeAt(indexOfKey);
            }
        }
        if (viewRef == null) {
            viewRef = viewsByKey.get(event.getKeyCode());
        }
        // Once any view is recorded for the key, the event counts as handled, even when that view
        // has been collected or shouldHandle declines it.
        if (viewRef != null) {
            View view2 = viewRef.get();
            if (view2 != null && ViewCompat.ViewFocusHelper.shouldHandle(view2)) {
                tag2.dispatch(view2, event);
            }
            return true;
        }
        return false;
    }

    public static boolean dispatchKeyEvent(KeyEventFallback fallback, View view, Window.Callback cb, KeyEvent event) {
        if (fallback == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return fallback.handleKeyEvent(event);
        }
        // For an Activity, the order is: the action bar's menu hook, then the window, then
        // unhandled-key dispatch on the decor view, and finally KeyEvent.dispatch. The first step
        // that reports true stops the chain.
        if (cb instanceof Activity) {
            Activity activity = (Activity) cb;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            // The menu step runs only when the window has feature 8, the key code is 82 and an
            // action bar exists. A failed reflective call leaves menuHandled false, so dispatch
            // moves on to the window.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (event.getKeyCode() == 82 && actionBar != null) {
                    if (!menuKeyLookedUp) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException e) {
                        }
                        menuKeyLookedUp = true;
                    }
                    boolean menuHandled = false;
                    Method method = onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            menuHandled = (Boolean) method.invoke(actionBar, event);
                        } catch (IllegalAccessException | InvocationTargetException e2) {
                        }
                    }
                    if (menuHandled) {
                        return true;
                    }
                }
            }
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (ViewCompat.dispatchUnhandledKeyEvent(decorView, event)) {
                return true;
            }
            // As a last step, the event is dispatched to the activity itself, with the decor
            // view's dispatcher state, or null when there is no decor view.
            return event.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        } else if (cb instanceof Dialog) {
            Dialog dialog = (Dialog) cb;
            // For a Dialog, its private key listener field is read reflectively and consulted
            // before the window, in place of the Activity's menu step. A missing field or a failed
            // read simply skips this step.
            if (!dialogListenerLookedUp) {
                try {
                    Field declaredField = Dialog.class.getDeclaredField("mOnKeyListener");
                    dialogKeyListenerField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException e3) {
                }
                dialogListenerLookedUp = true;
            }
            Field field = dialogKeyListenerField;
            DialogInterface.OnKeyListener onKeyListener = null;
            if (field != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException e4) {
                }
            }
            if (onKeyListener != null && onKeyListener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
            Window window2 = dialog.getWindow();
            if (window2.superDispatchKeyEvent(event)) {
                return true;
            }
            View decorView2 = window2.getDecorView();
            if (ViewCompat.dispatchUnhandledKeyEvent(decorView2, event)) {
                return true;
            }
            return event.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
        } else if ((view != null && ViewCompat.dispatchUnhandledKeyEvent(view, event)) || fallback.handleKeyEvent(event)) {
            return true;
        }
        return false;
    }
}
