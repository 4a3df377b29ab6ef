/*
 * Scrolls a list on its own while a touch stays near one of its edges. onTouch turns each handled
 * touch position into a signed speed per axis through computeScrollDelta and computeEdgeOffset,
 * and stores the speeds in the shared ScrollState. When canScrollFurther finds more content in
 * that direction, onTouch starts a ScrollRunnable. The edgeActive, animationRunning and
 * scrollPosted flags carry state between events, and stepAnimation records timing in ScrollState
 * when the gesture ends.
 */
package R;

import compat.ViewTags;

import tasks.ScrollRunnable;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.WeakHashMap;

import widget.ScrollableList;

public final class AutoScrollTouchListener implements View.OnTouchListener {

    /**
     * Used as postDelay, so the first scroll start after a press waits one tap timeout.
     */
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public boolean animationRunning;
    public final ListView listView;
    public final int edgeType;
    public final float[] maxEdge = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] relativeVelocity = {0.2F, 0.2F};
    public final float[] minVelocity = new float[]{0.0F, 0.0F};
    public final float[] maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] scaleFactor = {0.001F, 0.001F};
    public boolean pointerDown;
    public final int postDelay;
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public boolean edgeActive;
    public boolean scrollPosted;
    public ScrollRunnable scrollRunnable;
    public final ScrollState state = new ScrollState();
    public boolean enabled;
    public final ScrollableList scrollView;

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * Returns a signed speed for one axis: negative near the low edge, positive near the high
     * edge, and 0 in the middle. The edge band is relativeVelocity times size. The edge strength
     * is squared by the default AccelerateInterpolator, scaled by scaleFactor times delta, and
     * kept between minVelocity and maxVelocity in magnitude. Example on axis 1 with size 1000, pos
     * 50, delta 1000 and density 2: the band is 200, the low edge gives 0.75, squaring gives
     * 0.5625, and the 0.63 minimum lifts it, so the result is -0.63.
     */
    public final float computeScrollDelta(int axis, float pos, float size, float delta) {
        float limit = clamp(relativeVelocity[axis] * size, 0.0F, maxEdge[axis]);
        float edge = computeEdgeOffset(pos, limit);
        float other = computeEdgeOffset(size - pos, limit);
        float relativeValue = other - edge;
        float neg1 = -1.0F;
        float one = 1.0F;

        AccelerateInterpolator accelerateInterpolator;
        float interpolated;
        float clamped;
        if (relativeValue < 0.0F) {
            accelerateInterpolator = this.interpolator;
            float negated = -relativeValue;
            interpolated = accelerateInterpolator.getInterpolation(negated);
            clamped = clamp(interpolated * neg1, neg1, one);
        } else {
            boolean aboveZero = relativeValue > 0.0F;
            if (!aboveZero) {
                clamped = 0.0F;
            } else {
                accelerateInterpolator = this.interpolator;
                interpolated = accelerateInterpolator.getInterpolation(relativeValue);
                clamped = clamp(interpolated, neg1, one);
            }
        }

        if (clamped != 0.0F) {
            float maxValue = maxVelocity[axis];
            float minValue = minVelocity[axis];
            float scale = scaleFactor[axis];
            float scaledDelta = scale * delta;
            boolean aboveZero = clamped > 0.0F;
            if (aboveZero) {
                float t = clamped * scaledDelta;
                return clamp(t, minValue, maxValue);
            } else {
                float negClamped = -clamped;
                float t = negClamped * scaledDelta;
                float result = clamp(t, minValue, maxValue);
                return -result;
            }
        }
        return 0.0F;
    }

    /**
     * Gives a strength from 0 to 1 for a position measured from one edge, within a band of width
     * limit. With edgeType 1, which the constructor sets, pos 50 in a band of 200 gives 1 - 50/200
     * = 0.75, and pos 200 or more gives 0. A negative pos lies outside the view and gives 1 only
     * while edgeActive is set, so the speed keeps full strength once scrolling has started.
     */
    public final float computeEdgeOffset(float pos, float limit) {
        if (limit == 0.0F) {
            return 0.0F;
        } else {
            switch (edgeType) {
                case 0:
                case 1:
                    boolean inside = pos < limit;
                    if (inside) {
                        if (pos >= 0.0F) {
                            return 1.0F - (pos / limit);
                        }
                        if (edgeActive && edgeType == 1) {
                            return 1.0F;
                        }
                    }
                    return 0.0F;
                // Type 2 grows beyond the edge instead: pos -50 with limit 200 gives 0.25, and a
                // non-negative pos falls through to the default 0.
                case 2:
                    if (pos < 0.0F) {
                        return pos / (-limit);
                    }
                default:
                    return 0.0F;
            }
        }
    }

    /**
     * While animationRunning is set, this only clears edgeActive. Otherwise it stores the time
     * elapsed since state.startTime, held between 0 and durationMillis, then updates state.value
     * and lastFrameTime from the same clock reading.
     */
    public final void stepAnimation() {
        if (animationRunning) {
            edgeActive = false;
        } else {
            long it = AnimationUtils.currentAnimationTimeMillis();
            long startTime = state.startTime;
            int elapsed = (int)(it - startTime);
            int duration = state.durationMillis;
            int clampedElapsed = duration;
            if (elapsed <= duration) {
                clampedElapsed = elapsed;
                if (elapsed < 0) {
                    clampedElapsed = 0;
                }
            }

            state.clampedElapsed = clampedElapsed;
            state.value = state.computeValue(it);
            state.lastFrameTime = it;
        }

    }

    public final boolean canScrollFurther() {
        ScrollState state = this.state;
        float deltaY = state.deltaY;
        // Only the sign of deltaY matters. A zero deltaY gives 0/0, which is NaN, and the int cast
        // turns NaN into 0, so no vertical scroll is reported.
        int dy = (int)(deltaY / Math.abs(deltaY));
        Math.abs(state.deltaX);
        boolean canScroll = false;
        if (dy != 0) {
            ScrollableList view = this.scrollView;
            int count = view.getCount();
            if (count != 0) {
                int childCount = view.getChildCount();
                int firstPosition = view.getFirstVisiblePosition();
                // Scrolling down needs items past the last visible child or a last child cut off
                // below the view. Scrolling up needs items above the first visible one or a first
                // child cut off above the top. An empty list never scrolls.
                if (dy > 0) {
                    if (firstPosition + childCount < count
                            || view.getChildAt(childCount - 1).getBottom() > view.getHeight()) {
                        canScroll = true;
                    }
                } else if (firstPosition > 0 || view.getChildAt(0).getTop() < 0) {
                    canScroll = true;
                }
            }
        }

        return canScroll;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Every path returns false, so the view still handles each event itself.
        if (!enabled) {
            return false;
        }
        int actionMasked = event.getActionMasked();
        // Action 0 resets the gesture flags. Actions 1 and 3 call stepAnimation and stop. Actions
        // 0 and 2 go on to compute speeds, and any other action is ignored.
        if (actionMasked != 0) {
            if (actionMasked == 1) {
                stepAnimation();
                return false;
            }
            if (actionMasked != 2) {
                if (actionMasked == 3) {
                    stepAnimation();
                }
                return false;
            }
        } else {
            // Detect tap start
            pointerDown = true;
            scrollPosted = false;
        }
        float x = event.getX();
        int width = view.getWidth();
        ListView list = this.listView;
        float deltaX = computeScrollDelta(0, x, width, list.getWidth());
        float deltaY = computeScrollDelta(1, event.getY(), view.getHeight(), list.getHeight());
        ScrollState scrollState = this.state;
        scrollState.deltaX = deltaX;
        scrollState.deltaY = deltaY;
        // While edgeActive stays set, later events only update the stored deltas without starting
        // again.
        if (!edgeActive && canScrollFurther()) {
            if (scrollRunnable == null) {
                scrollRunnable = new ScrollRunnable(1, this);
            }

            edgeActive = true;
            animationRunning = true;
            int delay;
            // The first start after action 0 is posted on the animation timer after postDelay.
            // Once scrollPosted is set, later starts in the same gesture run the runnable at once.
            if (!scrollPosted && (delay = postDelay) > 0) {
                WeakHashMap tags = ViewTags.tagMap;
                list.postOnAnimationDelayed(scrollRunnable, delay);
            } else {
                scrollRunnable.run();
            }
            scrollPosted = true;
        }

        return false;
    }

    public AutoScrollTouchListener(ScrollableList listView) {
        state.startTime = Long.MIN_VALUE;
        state.lastFrameTime = -1L;
        state.deltaTime = 0L;
        this.listView = listView;
        // Speeds scale with screen density and are rounded to the nearest integer before dividing
        // by 1000: density 2 gives 3150/1000 = 3.15 as the maximum and 630/1000 = 0.63 as the
        // minimum.
        maxVelocity[0] = maxVelocity[1] = (int)(Resources.getSystem().getDisplayMetrics().density * 1575.0F + 0.5F) / 1000.0F;
        minVelocity[0] = minVelocity[1] = (int)(Resources.getSystem().getDisplayMetrics().density * 315.0F + 0.5F) / 1000.0F;
        edgeType = 1;
        maxEdge[0] = Float.MAX_VALUE;
        maxEdge[1] = Float.MAX_VALUE;
        relativeVelocity[0] = 0.2F;
        relativeVelocity[1] = 0.2F;
        scaleFactor[0] = 0.001F;
        scaleFactor[1] = 0.001F;
        postDelay = tapTimeout;
        state.rampUpMillis = 500;
        state.durationMillis = 500;
        scrollView = listView;
    }


}
