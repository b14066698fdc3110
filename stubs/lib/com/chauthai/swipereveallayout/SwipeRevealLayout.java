// Stand-in for the unserved library com.chauthai.swipereveallayout (SwipeRevealLayout), written
// from the app's calls. The first child is the view behind, laid at the right edge; the second
// child is the main view on top, which a swipe to the left drags aside to reveal the first.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * The attrs go only to ViewGroup, so the library's dragEdge and mode attributes have no effect
 * here: the view behind always sits at the right edge, and the main view slides over it.
 */
public class SwipeRevealLayout extends ViewGroup {
    private final ViewDragHelper dragHelper;
    private View secondaryView;
    private View mainView;
    private int mainLeft;
    private boolean open;
    private boolean lockDrag;

    // Set by ViewBinderHelper.bind, told of every open or close.
    ViewBinderHelper helper;
    String id;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mainView && !lockDrag;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return secondaryView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-secondaryView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any fling speed other than zero picks the side here. The library does so only
                // above its minimum fling velocity, and otherwise goes by the halfway point.
                boolean toOpen = xvel != 0 ? xvel < 0 : mainLeft < -secondaryView.getWidth() / 2;
                dragHelper.settleCapturedViewAt(toOpen ? -secondaryView.getWidth() : 0, 0);
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
                setOpen(toOpen);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        secondaryView = getChildAt(0);
        mainView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mainView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mainView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(mainView.getMeasuredHeight(), heightMeasureSpec);
        LayoutParams lp = secondaryView.getLayoutParams();
        secondaryView.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        secondaryView.layout(width - secondaryView.getMeasuredWidth(), 0, width, secondaryView.getMeasuredHeight());
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mainLeft = open ? -secondaryView.getMeasuredWidth() : 0;
        }
        mainView.layout(mainLeft, 0, mainLeft + mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    /**
     * This is package-private here, while the library's open(boolean) is public.
     */
    void open(boolean animate) {
        moveTo(true, animate);
    }

    public void close(boolean animate) {
        moveTo(false, animate);
    }

    private void moveTo(boolean toOpen, boolean animate) {
        if (animate && dragHelper.smoothSlideViewTo(mainView, toOpen ? -secondaryView.getWidth() : 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            requestLayout();
        }
        setOpen(toOpen);
    }

    private void setOpen(boolean open) {
        this.open = open;
        if (helper != null) {
            helper.onOpenChanged(id, open);
        }
    }
}
