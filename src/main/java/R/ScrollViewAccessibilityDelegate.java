/*
 * Adjusts accessibility data for a host view according to a kind fixed at construction. Kind 0
 * treats the host as a NestedScrollView. It reports the host as a ScrollView, offers scroll
 * actions only in directions that still have room, and performs them by paging one visible height
 * at a time. The other kinds only change the node info built by the platform delegate and
 * otherwise defer to the base class.
 */
package R;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.widget.NestedScrollView;

import compat.AccessibilityDelegateBase;

import accessibility.AccessibilityActionCompat;
import accessibility.NodeInfoCompat;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {

    public final int kind;

    public ScrollViewAccessibilityDelegate(int kind) {
        this.kind = kind;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (this.kind) {
            case 0:
                super.onInitializeAccessibilityEvent(host, event);
                NestedScrollView nsv = (NestedScrollView) host;
                event.setClassName(android.widget.ScrollView.class.getName());
                // The event is scrollable only when getScrollRange is above 0.
                event.setScrollable(nsv.getScrollRange() > 0);
                event.setScrollX(nsv.getScrollX());
                event.setScrollY(nsv.getScrollY());
                event.setMaxScrollX(nsv.getScrollX());
                event.setMaxScrollY(nsv.getScrollRange());
                break;
            default:
                super.onInitializeAccessibilityEvent(host, event);
                break;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        // Every branch first lets the platform delegate fill the node, so the changes after it
        // override the delegate's values.
        switch (this.kind) {
            case 0:
                this.platformDelegate.onInitializeAccessibilityNodeInfo(host, info.platformInfo);
                NestedScrollView nsv = (NestedScrollView) host;
                info.setClassName(android.widget.ScrollView.class.getName());
                if (nsv.isEnabled()) {
                    int scrollRange = nsv.getScrollRange();
                    if (scrollRange > 0) {
                        info.platformInfo.setScrollable(true);
                        // At scroll 0 no upward actions are offered, and at the full range no
                        // downward ones, so a screen reader is never given an action that cannot
                        // move the view.
                        if (nsv.getScrollY() > 0) {
                            info.addAction(AccessibilityActionCompat.SCROLL_UP);
                            info.addAction(AccessibilityActionCompat.SCROLL_BACKWARD);
                        }
                        if (nsv.getScrollY() < scrollRange) {
                            info.addAction(AccessibilityActionCompat.SCROLL_DOWN);
                            info.addAction(AccessibilityActionCompat.SCROLL_FORWARD);
                        }
                    }
                }
                break;
            // Kind 1 and any kind beyond 2 clear the collection info; kind 2 instead marks the
            // node not scrollable.
            case 1:
                this.platformDelegate.onInitializeAccessibilityNodeInfo(host, info.platformInfo);
                info.platformInfo.setCollectionInfo(null);
                break;
            case 2:
                this.platformDelegate.onInitializeAccessibilityNodeInfo(host, info.platformInfo);
                info.platformInfo.setScrollable(false);
                break;
            default:
                this.platformDelegate.onInitializeAccessibilityNodeInfo(host, info.platformInfo);
                info.platformInfo.setCollectionInfo(null);
                break;
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (this.kind) {
            case 0:
                // The base delegate gets the first chance, and only an action it declines is
                // handled here.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                NestedScrollView nsv = (NestedScrollView) host;
                if (!nsv.isEnabled()) return false;
                int viewportHeight = nsv.getHeight();
                Rect rect = new Rect();
                // The page size is the on-screen part of the view when its matrix is identity and
                // a visible rect exists, otherwise its full height, minus vertical padding. For
                // example, a height of 1200 clipped to 800 with padding 20 on each side gives 760.
                // From scroll 100 with range 2000, forward goes to 860 and backward stops at 0.
                if (nsv.getMatrix().isIdentity() && nsv.getGlobalVisibleRect(rect)) {
                    viewportHeight = rect.height();
                }

                int delta = viewportHeight - nsv.getPaddingBottom() - nsv.getPaddingTop();

                switch (action) {
                    case 4096:
                    case 8192:
                    case android.R.id.accessibilityActionScrollDown:
                    case android.R.id.accessibilityActionScrollUp:
                        boolean scrollDown = (action == 4096 || action == android.R.id.accessibilityActionScrollDown);
                        int newY;
                        if (scrollDown) {
                            newY = Math.min(nsv.getScrollY() + delta, nsv.getScrollRange());
                        } else {
                            newY = Math.max(nsv.getScrollY() - delta, 0);
                        }
                        // If the target equals the current position, nothing moves and the method
                        // returns false. The call receives offsets, 0 - scrollX and newY -
                        // scrollY, rather than absolute positions.
                        if (newY != nsv.getScrollY()) {
                            nsv.v(0 - nsv.getScrollX(), newY - nsv.getScrollY(), true);
                            return true;
                        }
                        break;
                }
                // Default behaviour.
                return false;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
