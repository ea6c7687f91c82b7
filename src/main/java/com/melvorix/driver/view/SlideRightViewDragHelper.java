package com.melvorix.driver.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The slide-to-confirm bar. Its first child is the handle, which the finger drags along the bar
 * to the right. Let go before three quarters of the way and the handle slides back by itself; let
 * go past that and the listener's onReleased is told, while the release is still being handled,
 * so it can run the step and settle the handle back with
 * viewDragHelper.settleCapturedViewAt(startX, startY).
 */
public class SlideRightViewDragHelper extends FrameLayout {
    private final ViewDragHelper viewDragHelper;
    private OnReleasedListener onReleasedListener;
    private int startX;
    private int startY;

    public SlideRightViewDragHelper(Context context) {
        this(context, null);
    }

    public SlideRightViewDragHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRightViewDragHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // The handle is drawn, and touched, above the bar's other children (its label).
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnReleasedListener(OnReleasedListener onReleasedListener) {
        this.onReleasedListener = onReleasedListener;
    }

    private View handle() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int maxLeft(View child) {
        return getWidth() - getPaddingRight() - child.getWidth();
    }

    /**
     * Drawing position i: the handle (child 0) last, the others in their order before it.
     */
    private static int onTopOrder(int childCount, int i) {
        return i == childCount - 1 ? 0 : i + 1;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return onTopOrder(childCount, i);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public int getOrderedChildIndex(int index) {
            return onTopOrder(getChildCount(), index);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == handle();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A handle caught while still settling back belongs at the bar's start.
            if (viewDragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
                return;
            }
            startX = capturedChild.getLeft();
            startY = capturedChild.getTop();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft();
            int max = Math.max(min, maxLeft(child));
            return Math.min(Math.max(left, min), max);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return Math.max(1, maxLeft(child) - getPaddingLeft());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int endX = releasedChild.getLeft();
            int endY = releasedChild.getTop();
            int range = maxLeft(releasedChild) - startX;
            if (onReleasedListener != null && range > 0 && endX - startX >= range * 3 / 4) {
                onReleasedListener.onReleased(viewDragHelper, startX, startY, endX, endY);
            } else {
                viewDragHelper.settleCapturedViewAt(startX, startY);
            }
            invalidate();
        }
    }

    public interface OnReleasedListener {
        void onReleased(ViewDragHelper viewDragHelper, int startX, int startY, int endX, int endY);
    }
}
