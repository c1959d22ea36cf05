// Stand-in for the observable list view library that the code names under this package (its API differs from the
// one a registry serves): own code written from the callers.
package com.dalmelin.observablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that reports its scroll position (worked out from the heights of the rows seen so far) to
 * ObservableScrollViewCallbacks, tells ScrollListeners about its layout passes, and calls an {@link h} when the
 * user first scrolls it.
 */
public class ObservableListView extends ListView implements Scrollable, ScrollListenable {
    private final SparseIntArray rowHeights = new SparseIntArray();
    private final ScrollTracker scrollTracker = new ScrollTracker();
    private ObservableScrollViewCallbacks callbacks;
    private OnScrollListener clientScrollListener;
    private h scrollCallbacks;
    private int scrollY;
    private int downScrollY;
    private boolean firstScroll;
    private boolean dragging;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (clientScrollListener != null) {
                clientScrollListener.onScrollStateChanged(view, scrollState);
            }
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL && scrollCallbacks != null && scrollCallbacks.a()) {
                scrollCallbacks = null;
            }
            if (scrollState == SCROLL_STATE_IDLE && callbacks != null) {
                callbacks.onScrollStopped(ObservableListView.this);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (clientScrollListener != null) {
                clientScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updateScrollY();
        }
    };

    public ObservableListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.clientScrollListener = listener;
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setScrollCallbacks(h scrollCallbacks) {
        this.scrollCallbacks = scrollCallbacks;
    }

    @Override
    public void addScrollListener(ScrollListener listener) {
        scrollTracker.addListener(listener);
    }

    @Override
    public int getCurrentScrollY() {
        return scrollY;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scrollTracker.beginLayout();
        super.onLayout(changed, l, t, r, b);
        scrollTracker.endLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callbacks != null) {
                    callbacks.onUpMotion(scrollY > downScrollY ? ScrollState.UP
                            : scrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag() {
        if (!dragging) {
            dragging = true;
            firstScroll = true;
            downScrollY = scrollY;
            if (callbacks != null) {
                callbacks.onDownMotion();
            }
        }
    }

    /** The rows above the first one shown add up their heights as last seen; the first one adds how far it is pushed up. */
    private void updateScrollY() {
        if (getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            rowHeights.put(first + i, child.getHeight());
        }
        int y = -getChildAt(0).getTop();
        for (int position = 0; position < first; position++) {
            y += rowHeights.get(position, getChildAt(0).getHeight());
        }
        if (y != scrollY) {
            scrollY = y;
            if (callbacks != null) {
                callbacks.onScrollChanged(this, scrollY, firstScroll, dragging);
            }
            firstScroll = false;
        }
    }
}
