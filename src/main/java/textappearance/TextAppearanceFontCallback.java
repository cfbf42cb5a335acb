/*
 * Wraps another font callback so that a retrieved typeface is applied to a TextPaint through the
 * TextAppearance before the delegate hears of it. Failures are forwarded without touching the
 * paint, which keeps the typeface it already had.
 */
package textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import fonts.FontRetrievalCallback;

/**
 * Una devolución de llamada que obtiene {@link Typeface} antes de aplicarlo en {@link
 * #paint }.
 */
public class TextAppearanceFontCallback extends FontRetrievalCallback {
  public final TextAppearance appearance;
  public final TextPaint paint;
  public final FontRetrievalCallback delegate;

  @Override
  public void onFontRetrieved(Typeface typeface, boolean b) {
    // Applying first means the delegate sees the paint already updated.
    appearance.applyFontToPaint(paint, typeface);
    delegate.onFontRetrieved(typeface, b);
  }

  public TextAppearanceFontCallback(
      TextAppearance appearance,
      TextPaint paint,
      FontRetrievalCallback delegate) {

    super();
    this.appearance = appearance;
    this.paint = paint;
    this.delegate = delegate;
  }

  @Override
  public void onFontRetrievalFailed(int i) {
    delegate.onFontRetrievalFailed(i);
  }
}
