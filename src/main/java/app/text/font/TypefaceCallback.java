/*
 * Both callbacks do the same thing with a different typeface: the stored one on failure and the
 * retrieved one on success. Each is passed to j on the holder's D0.d_2, and h(false) follows only
 * when j returns true.
 */
package app.text.font;

import D.g;

import android.graphics.Typeface;

/*
  Font callback that hands the retrieved typeface to the holder's text helper unless cancelled;
  on failure the fallback typeface is used instead
 */
public final class TypefaceCallback extends B.d_2 {
    public final g holder;
    public final Typeface typeface;
    public boolean cancelled;

    public TypefaceCallback( g holder,  Typeface typeface) {
        super(0);
        this.typeface = typeface;
        this.holder = holder;
    }

    @Override
    public void c0(int reason) {

        // The reason code is ignored; only the cancelled flag can stop the stored typeface being
        // applied.
        if (!cancelled) {

            D0.d_2 textHolder = (D0.d_2) holder.g;
            if (textHolder.j(typeface)) {
                textHolder.h(false);
            }
        }

    }

    @Override
    public void d0( Typeface typefaceRetrieved, boolean isSynchronousCallback) {

        if (!cancelled) {
            D0.d_2 textHolder = (D0.d_2) holder.g;
            if (textHolder.j(typefaceRetrieved)) {
                textHolder.h( false);
            }
        }
    }


}
