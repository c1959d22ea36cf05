/*
 * onCreate builds the list with its header and footer, registers the listener with SessionManager
 * and calls its onComplete once, so the list is filled straight away rather than at the first
 * change; a refresh is posted for 30 seconds later. The sessions map ties each session id to the
 * one WebSessionsTimer counting down to its end: updateSessionViewWithTime adds a timer and
 * updateSessionView cancels and removes it. onDestroy undoes all three, the listener, the pending
 * refresh and every timer, so none of them reach the activity after it is gone.
 */
package com.dalmelin;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

/**
 * The sessions of the account on other computers, linked by QR code: each one with when it was last seen, from
 * where and in which browser; a tap shows its place on a map. The list follows the sessions as they come and go,
 * a session given an end time is dropped when that time comes, and all of them can be logged out at once.
 */
public class WebSessionsActivity extends DialogToastActivity {
    private WebSessionAdapter adapter;
    private View emptyView;
    private View contentView;
    /**
     * Keyed by session id, with at most one running timer per session.
     */
    private final HashMap<String, WebSessionsTimer> sessions = new HashMap<>();
    private final Runnable refreshRunnable = new WebSessionsRefresher(this);
    private final AsyncStatusCallback listener = new WebSessionsListener(this);

    static WebSessionAdapter getAdapter(WebSessionsActivity activity) {
        return activity.adapter;
    }

    /** The list's title, shown while there are sessions. */
    static View getEmptyView(WebSessionsActivity activity) {
        return activity.emptyView;
    }

    /** The log-out-from-all button, shown while there are sessions. */
    static View getContentView(WebSessionsActivity activity) {
        return activity.contentView;
    }

    static Runnable getRefreshRunnable(WebSessionsActivity activity) {
        return activity.refreshRunnable;
    }

    static HashMap<String, WebSessionsTimer> getSessions(WebSessionsActivity activity) {
        return activity.sessions;
    }

    /** The session has no end time (any more): its timer stops. */
    static void updateSessionView(WebSessionsActivity activity, String sessionId) {
        WebSessionsTimer timer = activity.sessions.remove(sessionId);
        if (timer != null) {
            timer.cancel();
        }
    }

    /** The session ends at the given time: it is dropped then. */
    static void updateSessionViewWithTime(WebSessionsActivity activity, String sessionId, long endTime) {
        // A session that already has a timer keeps it; a new end time for it is ignored until
        // updateSessionView removes the old timer.
        if (!activity.sessions.containsKey(sessionId)) {
            // The remaining time is clamped at 0, so an end already past fires at once. An end
            // 5000 ms ahead gives a 5000 ms countdown that ticks every 1000 ms.
            WebSessionsTimer timer = new WebSessionsTimer(activity, Math.max(0L, endTime - System.currentTimeMillis()), 1000L, sessionId);
            activity.sessions.put(sessionId, timer);
            timer.start();
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.setContentView(R.layout.web_sessions);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView = (ListView) this.findViewById(android.R.id.list);
        this.emptyView = LayoutUtils.inflate(this.getLayoutInflater(), R.layout.web_sessions_header, listView, false);
        this.contentView = LayoutUtils.inflate(this.getLayoutInflater(), R.layout.web_sessions_footer, listView, false);
        this.contentView.findViewById(R.id.logout_all).setOnClickListener(new LogoutAllClickListener(this));
        // Header and footer are not selectable, so item clicks come only from session rows; the
        // positions the click listener gets still count the header.
        listView.addHeaderView(this.emptyView, null, false);
        listView.addFooterView(this.contentView, null, false);
        this.adapter = new WebSessionAdapter(this);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new LocationClickListener(this));
        SessionManager.addListener(this.listener);
        this.listener.onComplete();
        App.instance.getHandler().postDelayed(this.refreshRunnable, 30000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.removeListener(this.listener);
        App.instance.getHandler().removeCallbacks(this.refreshRunnable);
        // Every timer is cancelled before the map is cleared, so none keeps running.
        for (WebSessionsTimer timer : this.sessions.values()) {
            timer.cancel();
        }
        this.sessions.clear();
    }
}
