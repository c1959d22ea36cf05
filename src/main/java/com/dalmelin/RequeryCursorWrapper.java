/*
 * Cursor wrapper that reports database corruption met while counting rows to the message store,
 * and wraps each requery between the lifecycle listener's onStop and onStart calls.
 */
package com.dalmelin;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabaseCorruptException;

class RequeryCursorWrapper extends CursorWrapper {

    private LifecycleListener2 callbacks;

    public RequeryCursorWrapper(Cursor cursor, LifecycleListener2 lifecyclelistener) {
        super(cursor);
        callbacks = lifecyclelistener;
    }

    public void deactivate() {
        super.deactivate();
    }

    /**
     * The corruption exception is rethrown after handleCorruption, so callers still see the
     * failure.
     */
    public int getCount() {
        try {
            return super.getCount();
        } catch (SQLiteDatabaseCorruptException sqlitedatabasecorruptexception) {
	    App.messageStore.handleCorruption();
	    throw sqlitedatabasecorruptexception;
        }
    }

    /**
     * onStop runs before the requery and onStart after it; a null listener skips both, and the
     * superclass result is returned unchanged.
     */
    public boolean requery() {
        try {
	    if(callbacks != null)
		callbacks.onStop();
        } catch (SQLiteDatabaseCorruptException sqlitedatabasecorruptexception) {
	    throw sqlitedatabasecorruptexception;
        }
	boolean flag = super.requery();
        try {
	    if(callbacks != null)
		callbacks.onStart();
        } catch (SQLiteDatabaseCorruptException sqlitedatabasecorruptexception) {
	    throw sqlitedatabasecorruptexception;
        }
	return flag;
    }
}
