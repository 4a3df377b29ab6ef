/*
 * Callback passed by TextAppearance.applyFontToPaint so that a font arriving later is applied to
 * the same paint before the caller's own callback hears of it. A failure is forwarded unchanged,
 * which leaves the fallback typeface already on the paint.
 */
package app.text.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback callback;

    public PaintFontCallback( TextAppearance appearance,  Context context,  TextPaint paint,  TextAppearanceFontCallback callback) {
        super();
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public void onFontRetrieved( Typeface typeface, boolean fontResolvedSynchronously) {

        appearance.applyTypefaceToPaint(context, paint, typeface);
        callback.onFontRetrieved( typeface, fontResolvedSynchronously);
    }
}
