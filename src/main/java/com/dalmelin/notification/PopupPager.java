package com.dalmelin.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dalmelin.PhotoViewListener;

/**
 * The popup's row of message screens, one screen wide each, swiped sideways. A screen it settles on is reported to
 * the listener (onScrollChanged); a drag is reported as it starts and ends.
 */
public class PopupPager extends ViewGroup {
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private PhotoViewListener listener;
    private VelocityTracker velocityTracker;
    private int currentScreen;
    private int targetScreen = -1;
    private float downX;
    private float lastX;
    private boolean dragging;

    public PopupPager(Context context) {
        this(context, null);
    }

    public PopupPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(PhotoViewListener listener) {
        this.listener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** Shows the screen at once, without telling the listener. */
    public void setCurrentScreen(int screen) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        targetScreen = -1;
        currentScreen = clamp(screen);
        scrollTo(currentScreen * getWidth(), 0);
        invalidate();
    }

    /** Scrolls to the screen; once there, the listener hears of it. */
    public void snapToScreen(int screen) {
        screen = clamp(screen);
        int dx = screen * getWidth() - getScrollX();
        if (getWidth() == 0 || dx == 0) {
            settle(screen);
            return;
        }
        targetScreen = screen;
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
        invalidate();
    }

    private void settle(int screen) {
        targetScreen = -1;
        currentScreen = screen;
        scrollTo(screen * getWidth(), 0);
        if (listener != null) {
            listener.onScrollChanged(screen);
        }
    }

    private int clamp(int screen) {
        return Math.max(0, Math.min(screen, getChildCount() - 1));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (targetScreen >= 0) {
            settle(targetScreen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed && targetScreen < 0) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event);
                }
                if (dragging) {
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    int x = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int width = Math.max(1, getWidth());
                    int screen = (getScrollX() + width / 2) / width;
                    if (velocity > SNAP_VELOCITY && screen >= currentScreen) {
                        screen = currentScreen - 1;
                    } else if (velocity < -SNAP_VELOCITY && screen <= currentScreen) {
                        screen = currentScreen + 1;
                    }
                    dragging = false;
                    if (listener != null) {
                        listener.onDragEnd();
                        listener.onFlingEnd();
                    }
                    snapToScreen(screen);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        lastX = event.getX();
        getParent().requestDisallowInterceptTouchEvent(true);
        if (listener != null) {
            listener.onDragStart();
        }
    }
}
