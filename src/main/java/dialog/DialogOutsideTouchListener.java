/*
 * Forwards touches that land outside a dialog's content area to the dialog, so it reacts as it
 * would to an outside touch. Padding offsets are used to locate the content.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;

    public final int left;

    public final int top;

    public final int touchSlop;

    /**
     * padding.left and padding.top shift the content rectangle, and touchSlop comes from the
     * ViewConfiguration of the dialog's context.
     */
    public DialogOutsideTouchListener(Dialog dialog, Rect padding) {
        this.dialog = dialog;
        this.left = padding.left;
        this.top = padding.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View decorView = view.findViewById(android.R.id.content);
        int originX = this.left + decorView.getLeft();
        int originY = this.top + decorView.getTop();
        RectF rectf = new RectF(originX, originY, originX + decorView.getWidth(), originY + decorView.getHeight());
        // A touch inside the content (padding offset plus content bounds) is not consumed, so the
        // view handles it normally.
        if (rectf.contains(event.getX(), event.getY())) {
            return false;
        }
        // The copy is edited instead of the original event, so the view's own event keeps its
        // action and coordinates.
        MotionEvent transformedEvent = MotionEvent.obtain(event);
        if (event.getAction() == 1) {
            transformedEvent.setAction(4);
        }
        // Below API 28 the copy becomes action 0, placed one pixel beyond the slop on both axes (a
        // slop of 8 gives -9, -9), so the dialog's bounds test sees it as outside.
        if (Build.VERSION.SDK_INT < 28) {
            transformedEvent.setAction(0);
            int offset = this.touchSlop;
            transformedEvent.setLocation(-offset - 1, -offset - 1);
        }
        view.performClick();
        return dialog.onTouchEvent(transformedEvent);
    }
}
