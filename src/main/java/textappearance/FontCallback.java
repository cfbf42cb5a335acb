/*
 * Applies a retrieved font to the BadgeDrawable of a FontApplier target. When retrieval fails, it
 * applies the typeface given at construction instead. Each apply cancels the drawable's current
 * callback, and a cancelled callback ignores any later result.
 */
package textappearance;

import android.graphics.Typeface;

import badge.BadgeDrawable;
import badge.FontApplier;
import fonts.FontRetrievalCallback;

public final class FontCallback extends FontRetrievalCallback {

  /** Un destino que se usa en la devolución de llamada. */
  public interface FontTarget {}

  public final Typeface typeface;
  public final FontTarget target;

  public boolean cancelled;

  public FontCallback(FontTarget target, Typeface typeface) {
    this.typeface = typeface;
    this.target = target;
  }

  @Override
  public void onFontRetrieved(Typeface typeface, boolean b) {
    applyFont(typeface);
  }

  @Override
  public void onFontRetrievalFailed(int i) {
    applyFont(typeface);
  }

  public final void applyFont(Typeface typeface) {
    if (cancelled) {
      return;
    }
    BadgeDrawable badgeDrawable = ((FontApplier) target).drawable;
    FontCallback fontCallback = badgeDrawable.fontCallback;
    boolean changed = true;
    // If the drawable's callback is this one, it cancels itself, so only the first result it
    // delivers is applied.
    if (fontCallback != null) {
      fontCallback.cancelled = true;
    }
    if (badgeDrawable.typeface != typeface) {
      badgeDrawable.typeface = typeface;
    } else {
      changed = false;
    }
    // recalculate runs only when the typeface reference actually changed.
    if (changed) {
      badgeDrawable.recalculate();
    }
  }
}
