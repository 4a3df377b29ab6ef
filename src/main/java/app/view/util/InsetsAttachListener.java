/*
 * A one-shot attach listener: on the first window attach it unregisters itself and asks
 * InsetsDispatcher to request insets for the view. Detach is ignored.
 */
package app.view.util;

import android.view.View;

import java.util.WeakHashMap;

import views.InsetsDispatcher;
import views.ViewRegistry;

public final class InsetsAttachListener
implements View.OnAttachStateChangeListener {

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing itself first means a later re-attach does not repeat the request.
        view.removeOnAttachStateChangeListener(this);
        WeakHashMap weakHashMap = ViewRegistry.viewMap;
        InsetsDispatcher.requestApplyInsets(view);
    }
}
