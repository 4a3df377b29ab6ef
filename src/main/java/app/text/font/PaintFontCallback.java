/*
 * Callback passed by TextAppearance.applyFontToPaint so that a font arriving later is applied to
 * the same paint before the caller's own callback hears of it. A failure is forwarded unchanged,
 * which leaves the fallback typeface already on the paint.
 */
package app.text.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends B.d_2 {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final B.d_2 callback;

    public PaintFontCallback( TextAppearance appearance,  Context context,  TextPaint paint,  B.d_2 callback) {
        super(0);
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void c0(int reason) {
        callback.c0(reason);
    }

    @Override
    public void d0( Typeface typeface, boolean fontResolvedSynchronously) {

        appearance.applyTypefaceToPaint(context, paint, typeface);
        callback.d0( typeface, fontResolvedSynchronously);
    }
}
