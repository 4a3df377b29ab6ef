/*
 * Adapter created by TextAppearance.loadTypefaceAsync that turns a font fetch result into calls on
 * a B.d_2 callback.
 */
package app.text.font;

import android.graphics.Typeface;

/**
 * Font callback that applies the text style to the retrieved font, marks the
 * appearance as loaded and forwards the result to the given callback.
 */
public final class FontLoaderCallback extends C.b_2 {
    public final TextAppearance appearance;
    public final B.d_2 callback;

    public FontLoaderCallback( TextAppearance appearance,  B.d_2 callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public void h( Typeface typeface) {

        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.loaded = true;
        // Reports false here, unlike the immediate d0(typeface, true) in loadTypefaceAsync.
        callback.d0( appearance.typeface, false);
    }

    @Override
    public void g(int reason) {

        // Setting loaded on failure too stops loadTypeface from retrying; it returns whatever
        // typeface was already set.
        appearance.loaded = true;
        callback.c0(reason);
    }


}
