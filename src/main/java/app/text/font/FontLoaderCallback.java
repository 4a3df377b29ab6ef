/*
 * Adapter created by TextAppearance.loadTypefaceAsync that turns a font fetch result into calls on
 * a TextAppearanceFontCallback.
 */
package app.text.font;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Font callback that applies the text style to the retrieved font, marks the
 * appearance as loaded and forwards the result to the given callback.
 */
public final class FontLoaderCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance appearance;
    public final TextAppearanceFontCallback callback;

    public FontLoaderCallback( TextAppearance appearance,  TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved( Typeface typeface) {

        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.loaded = true;
        // Reports false here, unlike the immediate onFontRetrieved(typeface, true) in loadTypefaceAsync.
        callback.onFontRetrieved( appearance.typeface, false);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {

        // Setting loaded on failure too stops loadTypeface from retrying; it returns whatever
        // typeface was already set.
        appearance.loaded = true;
        callback.onFontRetrievalFailed(reason);
    }


}
