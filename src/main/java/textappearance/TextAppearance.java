/*
 * Reads text-appearance style attributes into fields, resolves a typeface and applies size, style,
 * letter spacing, color and shadow to a TextPaint. The typeface comes from the font resource when
 * it loads, else from the family name, else from a generic family picked by typefaceIndex. Once
 * fontLoaded is set, typefaceValue is treated as final. updateDrawState calls updateMeasureState,
 * which applies a loaded font at once, or applies the fallback and fetches the font, reapplying it
 * through TextAppearanceFontCallback.
 */
package textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import fonts.FontRetrievalCallback;
import res.Styleable;
import resources.FontResources;

/** Un objeto de ayuda para análisis, carga y aplicación de estilos de texto. */
public class TextAppearance {

  public float textSize;
  public ColorStateList textColor;
  public final ColorStateList shadowColor;
  public final int typefaceIndex;
  public final int textStyle;
  public final String fontFamily;
  public final int fontResourceId;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final float letterSpacing;
  public final boolean hasLetterSpacing;
  public boolean fontLoaded = false;
  public Typeface typefaceValue;

  public TextAppearance(Context context, int id) {
    TypedArray a =
        context.obtainStyledAttributes(id, Styleable.TEXT_APPEARANCE);
    this.textSize = a.getDimension(0, 0);
    textColor = ResourceColors.getColorStateList(context, a, 3);
    // Colors at indices 4 and 5 and the boolean at index 14 are read but not kept.
    ResourceColors.getColorStateList(context, a, 4);
    ResourceColors.getColorStateList(context, a, 5);
    textStyle = a.getInt(2, Typeface.NORMAL);
    typefaceIndex = a.getInt(1, 1);
    int fontFamilyId =
        a.hasValue(12) ? 12 : 10;
    fontResourceId = a.getResourceId(fontFamilyId, 0);
    fontFamily = a.getString(fontFamilyId);
    a.getBoolean(14, false);
    shadowColor = ResourceColors.getColorStateList(context, a, 6);
    shadowDx = a.getFloat(7, 0);
    shadowDy = a.getFloat(8, 0);
    shadowRadius = a.getFloat(9, 0);
    a.recycle();
    TypedArray aLetterSpacing =
        context.obtainStyledAttributes(id, Styleable.LETTER_SPACING);
    hasLetterSpacing =
        aLetterSpacing.hasValue(0);
    letterSpacing = aLetterSpacing.getFloat(0, 0);
    aLetterSpacing.recycle();
  }

  public final boolean isFontResourceLoadable(Context context) {
    int fontResourceId = this.fontResourceId;
    // True only for a nonzero resource id in an unrestricted context whose loadFont call, made
    // without a callback, returns a typeface.
    return fontResourceId != Resources.ID_NULL
        && !context.isRestricted()
        && FontResources.loadFont(context, fontResourceId, new TypedValue(), 
            Typeface.NORMAL, 
            null, 
            null, 
            false, 
            true  ) != null;
  }

  public void fetchFont(Context context, final FontRetrievalCallback fontCallback) {
    if (isFontResourceLoadable(context)) {
      loadTypeface(context);
    } else {
      ensureTypeface();
    }
    // With no font resource, the fallback typeface set just above is final.
    if (fontResourceId == Resources.ID_NULL) {
      fontLoaded = true;
    }

    // When already resolved, the callback gets typefaceValue right away with true as its second
    // argument; the asynchronous path below passes false.
    if (fontLoaded) {
      fontCallback.onFontRetrieved(typefaceValue, true);
      return;
    }
    try {
      FontResources.LoadCallback fontRequestCallback =
          new FontResources.LoadCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
              TextAppearance textAppearance = TextAppearance.this;
              textAppearance.typefaceValue = Typeface.create(typeface, textAppearance.textStyle);
              fontLoaded = true;
              fontCallback.onFontRetrieved(textAppearance.typefaceValue, false);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
              fontLoaded = true;
              fontCallback.onFontRetrievalFailed(reason);
            }
          };

      int fontResourceId = this.fontResourceId;
      if (context.isRestricted()) {
        // A restricted context is failed through the callback with reason -4 instead of loading.
        fontRequestCallback.failAsync(-4, null);
      } else {
        FontResources.loadFont(
            context,
            fontResourceId,
            new TypedValue(),
            Typeface.NORMAL,
            fontRequestCallback,
            null,
            false,
            false);
      }
    } catch (Resources.NotFoundException e) {
      // Each failure path sets fontLoaded, so typefaceValue, the fallback from ensureTypeface, is
      // kept from then on.
      fontLoaded = true;
      fontCallback.onFontRetrievalFailed(1);
    } catch (Exception e) {
      fontLoaded = true;
      fontCallback.onFontRetrievalFailed(-3);
    }
  }

  public void updateMeasureState(
      Context context,
      TextPaint textPaint,
      FontRetrievalCallback fontCallback) {
    // A loadable font is applied synchronously. Otherwise the fallback goes on the paint now, and
    // the fetched font replaces it once retrieval succeeds.
    if (isFontResourceLoadable(context)) {
      applyFontToPaint(textPaint, loadTypeface(context));
    } else {
      ensureTypeface();
      applyFontToPaint(textPaint, typefaceValue);
      fetchFont(context, new TextAppearanceFontCallback(this, textPaint, fontCallback));
    }
  }

  public final void ensureTypeface() {
    // The generic family below is used only when there is no fontFamily or creating from it yields
    // null.
    if (typefaceValue == null && fontFamily != null) {
      typefaceValue = Typeface.create(fontFamily, textStyle);
    }
    if (typefaceValue == null) {
      switch (typefaceIndex) {
        case 1:
          typefaceValue = Typeface.SANS_SERIF;
          break;
        case 2:
          typefaceValue = Typeface.SERIF;
          break;
        case 3:
          typefaceValue = Typeface.MONOSPACE;
          break;
        // Typeface.NORMAL is 0, so index 0 and any index outside 1 to 3 give Typeface.DEFAULT.
        case Typeface.NORMAL:
        default:
          typefaceValue = Typeface.DEFAULT;
          break;
      }
      typefaceValue = Typeface.create(typefaceValue, textStyle);
    }
  }

  public Typeface loadTypeface(Context context) {
    if (fontLoaded) {
      return typefaceValue;
    }
    if (!context.isRestricted()) {
      Typeface result = null;
      try {
        result = FontResources.getFont(context, fontResourceId);
        typefaceValue = result;
        if (result != null) {
          result = Typeface.create(result, textStyle);
          typefaceValue = result;
        }
      } catch (Exception e) {
        // Excepción durante la carga, manejada por el resto
        // del método.
      }
    }
    // If getFont returned null or threw, ensureTypeface fills in the fallback. fontLoaded is set
    // either way, so this result is reused by later calls.
    ensureTypeface();
    fontLoaded = true;
    return typefaceValue;
  }

  public void updateDrawState(
      Context context,
      TextPaint textPaint,
      FontRetrievalCallback fontCallback) {
    updateMeasureState(context, textPaint, fontCallback);
    ColorStateList textColor = this.textColor;
    // The color is picked for the paint's drawableState, falling back to the list's default color,
    // or to black when there is no text color.
    textPaint.setColor(
        textColor != null ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) :
            Color.BLACK);
    float shadowRadiusForPaint = this.shadowRadius;
    float shadowDxForPaint = shadowDx;
    float shadowDyForPaint = shadowDy;
    ColorStateList shadowColorForPaint = shadowColor;
    textPaint.setShadowLayer(
        shadowRadiusForPaint,
        shadowDxForPaint,
        shadowDyForPaint,
        shadowColorForPaint != null
            ? shadowColorForPaint.getColorForState(textPaint.drawableState, shadowColorForPaint.getDefaultColor()) :
            Color.TRANSPARENT);
  }

  public void applyFontToPaint(TextPaint textPaint, Typeface typeface) {
    textPaint.setTypeface(typeface);
    // fakeStyle keeps the requested style bits the typeface lacks. For textStyle BOLD_ITALIC (3)
    // and a bold typeface (1), 3 & ~1 = 2, so italic is faked with a -0.25 skew and bold is not
    // faked.
    int fakeStyle = textStyle & ~typeface.getStyle();
    textPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
    textPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
    textPaint.setTextSize(textSize);
    if (hasLetterSpacing) {
      textPaint.setLetterSpacing(letterSpacing);
    }
  }
}
