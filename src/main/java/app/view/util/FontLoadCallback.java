/*
 * Passes the result of a font load to one of two kinds of target, chosen by kind. Kind 0 treats
 * the target as a TextWidthTracker: it sets widthDirty and calls onTextSizeChanged on the listener
 * that listenerRef yields, if there is one. Any other kind treats the target as a Chip and sets
 * its text again so that the chip is measured and drawn anew. A failed load is acted on only for
 * kind 0.
 */
package app.view.util;

import android.graphics.Typeface;

import chips.ChipTextSettings;

import com.google.android.material.chip.Chip;

import fonts.FontResultCallback;

public final class FontLoadCallback extends FontResultCallback {

    /**
     * Cast in each callback to the type that kind expects, so a target of the wrong type throws
     * ClassCastException only when a callback runs.
     */
    public final Object target;
    public final int kind;
    private final void reserveSlot(int slot) {}

    public FontLoadCallback(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onFontFailed(int reason) {
        // Every kind except 0 returns here, so a Chip keeps its current text and layout when its
        // font fails.
        switch (this.kind) {
            default: {
                return;
            }
            case 0:
        }
        // Marks the width dirty even on failure, so the next measurement runs again. The listener
        // is notified only when listenerRef still returns one.
        TextWidthTracker tracker = (TextWidthTracker)this.target;
        tracker.widthDirty = true;
        TextSizeListener listener = (TextSizeListener)tracker.listenerRef.get();
        if (listener != null) {
            listener.onTextSizeChanged();
            return;
        }
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean synchronous) {
        switch (this.kind) {
            default: {
                Chip chip = (Chip)this.target;
                // Takes the text from the chip drawable when that drawable draws the text itself,
                // and otherwise from the Chip view.
                ChipTextSettings settings = chip.chipDrawable;
                // reapply the text so the chip is measured again with the new typeface
                CharSequence charSequence = settings.drawsText ? settings.text : chip.getText();
                chip.setText(charSequence);
                chip.requestLayout();
                chip.invalidate();
                return;
            }
            case 0: {
                // A typeface delivered synchronously changes nothing here. Only an asynchronous
                // arrival flags the tracker and notifies its listener.
                if (synchronous) return;
                TextWidthTracker tracker = (TextWidthTracker)this.target;
                tracker.widthDirty = true;
                TextSizeListener listener = (TextSizeListener)tracker.listenerRef.get();
                if (listener != null) {
                    listener.onTextSizeChanged();
                    return;
                }
                return;
            }
        }
    }
}
