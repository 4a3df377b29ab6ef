/*
 * A one-shot attach listener: on the first window attach it unregisters itself and asks
 * ViewCompat to request insets for the view. Detach is ignored.
 */
package app.view.util;

import android.view.View;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

public final class InsetsAttachListener
implements View.OnAttachStateChangeListener {

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing itself first means a later re-attach does not repeat the request.
        view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view);
    }
}
