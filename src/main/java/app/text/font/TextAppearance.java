/*
 * Reads size, colors, style, font and shadow settings from a style resource and applies them to a
 * TextPaint. loadTypeface resolves the typeface synchronously; loadTypefaceAsync resolves it and
 * reports to a TextAppearanceFontCallback. Both end with loaded set, so later calls reuse the cached typeface.
 * applyFontToPaint puts a typeface on the paint at once and, when the font must be fetched,
 * reapplies the result through PaintFontCallback.
 */
package app.text.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearanceFontCallback;
import com.google.android.material.resources.TypefaceUtils;

/**
 * Text appearance read from an XML style resource id.
 * Loads the font file having the font family. After the font family is loaded,
 * bold and italic style is applied to font and updates the typeface variable.
 * */
public final class TextAppearance {

    public float textSize;  // Text size
    public final ColorStateList textColor; // Font color
    public final ColorStateList shadowColor; // Shadow color
    public final float shadowDx, shadowDy, shadowRadius;  //shadow layer parameters
    public final int textStyle; //Text style
    public final String fontFamilyName; //Font family name
    public final int fontResId; //family font ID to load font
    public final int fontFamily; //Typeface kind: 1 sans serif, 2 serif, 3 monospace

    public boolean loaded = false; // Font already loaded
    public Typeface typeface;

    // Additional values for letter spacing
    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    public TextAppearance( Context context, int id) {
        // Attribute indices below refer to R.styleable.TextAppearance; indices 4, 5 and 14 are read
        // but their values are dropped.
        TypedArray appearance = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        this.textSize = appearance.getDimension(0, 0.0f);

        textColor = MaterialResources.getColorStateList(context, appearance, 3);
        MaterialResources.getColorStateList(context, appearance, 4);
        MaterialResources.getColorStateList(context, appearance, 5);

        textStyle = appearance.getInt(2, 0);
        fontFamily = appearance.getInt(1, 1);;
        int fontFamilyIndex = 12;
        // Index 12 takes precedence for the font, and index 10 is used only when 12 is absent;
        // both the resource id and the name come from the chosen index.
        if (!appearance.hasValue(12)) {
            fontFamilyIndex = 10;
        }
        fontResId = appearance.getResourceId(fontFamilyIndex, 0);
        fontFamilyName = appearance.getString(fontFamilyIndex);

        appearance.getBoolean(14, false);
        shadowColor = MaterialResources.getColorStateList(context, appearance, 6);

        shadowDx = appearance.getFloat(7, 0.0f);
        shadowDy = appearance.getFloat(8, 0.0f);
        shadowRadius = appearance.getFloat(9, 0.0f);

        appearance.recycle();


        TypedArray attr = context.obtainStyledAttributes(id, R.styleable.MaterialTextAppearance);
        // hasLetterSpacing tells an explicit 0 apart from an unset value, so applyTypefaceToPaint
        // leaves the paint's spacing alone when it is unset.
        hasLetterSpacing = attr.hasValue(0);
        letterSpacing = attr.getFloat(0, 0.0f);
        attr.recycle();
    }

    public void updateTypeface() {
        // Only fills in a missing typeface and never replaces a cached one. Example: no family
        // name, fontFamily 2 and textStyle 1 give Typeface.create(SERIF, BOLD).
        if (typeface == null) {
            if (fontFamilyName != null) {
                typeface = Typeface.create(fontFamilyName, textStyle);
            }
        }
        if (typeface == null) {
            switch (fontFamily) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(typeface, textStyle);
        }

    }
    public Typeface loadTypeface( Context context) {
        // No need to load font family and create Typeface. Return from cache.
        if (loaded) {
            return typeface;
        }

        if (!context.isRestricted()) {
            try {
                // Style is reapplied to the result of getFont only when it is non-null; a null
                // leaves the field for updateTypeface to fill.
                Typeface font = ResourcesCompat.getFont( context, fontResId);

                typeface = font;
                if (typeface != null) {
                    typeface = Typeface.create(typeface, textStyle);
                }

            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e) {
                // Missing or unsupported fonts fall through silently and any other failure is
                // logged; either way updateTypeface then supplies a fallback.
                Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            }

        }
        updateTypeface();
        // Set even after a failure, so the load is attempted only once per instance.
        loaded = true;
        return typeface;
    }

    /**
     * @param context to load the font
     * @param callback to notify the font fetch result
     */
    public  void loadTypefaceAsync( Context context,  TextAppearanceFontCallback callback) {
        // When getCachedFont already yields a typeface, loading happens synchronously. Otherwise
        // updateTypeface gives a fallback, so typeface is set before any callback fires.
        if (hasFontResource(context)) {

            loadTypeface(context);
        } else {
            updateTypeface();
        }

        final int fontResourceId = fontResId;
        // A zero resource id means there is nothing to fetch, so the fallback counts as final.
        if (fontResourceId == 0) {
            loaded = true;
        }

        if (loaded) {

            callback.onFontRetrieved(typeface, true);
            return;
        }

        try {

            ResourcesCompat.FontCallback retrieveCallback = new FontLoaderCallback(this, callback);
            if (context.isRestricted()) {
                retrieveCallback.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, fontResourceId, retrieveCallback, null);
            }
        } catch (Resources.NotFoundException e) {
            // Both failure paths set loaded before notifying, so a later loadTypeface returns the
            // fallback instead of retrying; the codes 1 and -3 separate a missing resource from
            // any other error.
            loaded = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            loaded = true;
            callback.onFontRetrievalFailed(-3);
        }
    }
    public boolean hasFontResource( Context context) {

        final int fontResourceId = fontResId;
        Typeface typeface = null;
        if (fontResourceId != 0) {

            if (!context.isRestricted()) {
                // Called with no callback and true as the last argument; only a non-null result
                // counts, so a zero id or a restricted context always gives false.
                typeface = ResourcesCompat.getCachedFont(context, fontResourceId);
            }
        }
        return typeface != null;
    }

    public void applyToPaint( Context context,  TextPaint paint,  TextAppearanceFontCallback callback) {
        applyFontToPaint(context, paint, callback);

        final ColorStateList textColor = this.textColor;
        paint.setColor(
                textColor != null
                        ? textColor.getColorForState(paint.drawableState, textColor.getDefaultColor())
                        : Color.BLACK);

        final ColorStateList shadowColor = this.shadowColor;
        int shadowColorValue =
                shadowColor != null
                        ? shadowColor.getColorForState( paint.drawableState, shadowColor.getDefaultColor()) : Color.TRANSPARENT;

        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorValue);
    }

    public void applyFontToPaint( Context context,  TextPaint paint,  TextAppearanceFontCallback callback) {
        if (hasFontResource(context)) {
            // No callback is created on this path, and the caller's callback is never invoked.
            applyTypefaceToPaint(context, paint, loadTypeface(context));
        } else {

            updateTypeface();
            applyTypefaceToPaint(context, paint, typeface);
            // The fallback is painted first, and PaintFontCallback reapplies the fetched font to
            // the same paint when it arrives.
            PaintFontCallback currentCallback = new PaintFontCallback(this, context, paint, callback);
            loadTypefaceAsync(context, currentCallback);
        }
    }

    public void applyTypefaceToPaint(Context context,  TextPaint paint,  Typeface sourceTypeface) {

        Typeface adjustedTypeface =  TypefaceUtils.maybeCopyWithFontWeightAdjustment(context.getResources().getConfiguration(), sourceTypeface);

        if (adjustedTypeface != null) {
            sourceTypeface = adjustedTypeface;
        }

        paint.setTypeface(sourceTypeface);

        // Requested style bits that the typeface lacks are simulated: textStyle 3 with a bold
        // typeface (style 1) leaves 2, which gives a -0.25 skew and no fake bold.
        int fakeStyle = textStyle & ~sourceTypeface.getStyle();
        paint.setFakeBoldText((fakeStyle & 1) != 0);
        paint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25f : 0.0f);
        paint.setTextSize(textSize);
        if (hasLetterSpacing) {
            paint.setLetterSpacing(letterSpacing);
        }
    }
}
