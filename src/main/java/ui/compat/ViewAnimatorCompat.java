/*
 * Drives a view's ViewPropertyAnimator through a weak reference, so the wrapper does not keep the
 * view alive. Each setter fetches the view, applies the change to view.animate() when the view
 * still exists, and returns this so calls can be chained. Once the view has been collected, every
 * call does nothing. The listener setters adapt platform animator callbacks to this package's
 * listener types.
 */
package ui.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import actionbar.ActionBarController;

import java.lang.ref.WeakReference;

public final class ViewAnimatorCompat {
    /**
     * Read fresh on every call, because the referenced view may be collected between calls.
     */
    public WeakReference<View> viewRef;

    public ViewAnimatorCompat(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public ViewAnimatorCompat setAlpha(float value) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
        return this;
    }

    public void cancel() {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public ViewAnimatorCompat setDuration(long duration) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    public ViewAnimatorCompat setListener(ViewAnimationListener listener) {
        View view = this.viewRef.get();
        if (view != null) {
            applyListener(view, listener);
        }
        return this;
    }

    /**
     * Passing null clears the animator's listener, detaching one set earlier. Otherwise the
     * cancel, end and start callbacks are forwarded with the view instead of the Animator.
     */
    public final void applyListener(View view, ViewAnimationListener listener) {
        if (listener != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(view);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(view);
                }
            });
        } else {
            view.animate().setListener(null);
        }
    }

    public ViewAnimatorCompat setUpdateListener(AnimationUpdateCallback listener) {
        View view = this.viewRef.get();
        if (view != null) {
            // The given listener must be an ActionBarController.ContainerUpdateListener, because
            // it is cast on every animation frame to reach its controller's container view.
            // Passing null removes the update listener.
            ValueAnimator.AnimatorUpdateListener updateListener = listener != null ? new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // redraw the parent of the action bar's container view
                    ((View) ((ActionBarController.ContainerUpdateListener) listener).controller.containerView.getParent()).invalidate();
                }
            } : null;
            view.animate().setUpdateListener(updateListener);
        }
        return this;
    }

    public ViewAnimatorCompat setTranslationY(float value) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
        return this;
    }
}
