/*
 * Keeps block-list sync state in static fields: a set of pending raw JIDs and the time of the last
 * finished sync. Each method that reads or changes this state is synchronized on the class, so
 * callers on different threads see one consistent view. startBlock sends a block or unblock
 * request to a background executor, but only when the network is connected.
 */
package com.dalmelin;

import android.app.Activity;
import android.widget.Toast;

import com.lanvedor.util.AsyncExecutors;

import java.util.Hashtable;

public class BlockListManager {


    /**
     * Each pending JID is stored as both key and value, so the table works as a set, and
     * Hashtable.contains, which checks values, finds it.
     */
    private static final Hashtable blockedSqliteUtilsHolders = new Hashtable();
    /**
     * -1 means no sync has finished since start or since the last resetSyncTime.
     */
    private static long lastSyncTime = -1;//in milliseconds

    public static synchronized boolean isSyncDue(){
        // A sync is due when none has finished or when at least 86,400,000 ms (24 hours) have
        // passed. For example, a sync that ended at t=1,000 is due again from t=86,401,000.
        return lastSyncTime == -1 || System.currentTimeMillis() - lastSyncTime >= 86400000L;
    }

    public static synchronized void resetSyncTime(){
        lastSyncTime = -1;
    }

    public static synchronized void finishSync(){
        if (!blockedSqliteUtilsHolders.isEmpty()){
            // Listeners are told about the pending JIDs only when at least one is pending.
            App.notifyListeners(blockedSqliteUtilsHolders.values());
        }
        lastSyncTime = System.currentTimeMillis();
        de.greenrobot.event.EventBus.getDefault().post(new PlaceholderHolder());
    }

    public static synchronized boolean hasSyncTime(){
        return lastSyncTime != -1 ? true : false;
    }

    public static synchronized boolean isPending(String rawJid){
        return blockedSqliteUtilsHolders.contains(rawJid);
    }

    public static synchronized void markPending(String raw){
        blockedSqliteUtilsHolders.put(raw, raw);
    }

    public static synchronized void removePending(String raw){
        blockedSqliteUtilsHolders.remove(raw);
    }

    public static synchronized void addPending(String raw){
        blockedSqliteUtilsHolders.put(raw, raw);
    }

    public static synchronized void clearPending(){
        blockedSqliteUtilsHolders.clear();
    }

    public static synchronized Hashtable snapshotPending(){
        return new Hashtable(blockedSqliteUtilsHolders);
    }

    public static synchronized int pendingCount(){
        return blockedSqliteUtilsHolders.size();
    }

    public static boolean startBlock(Activity activity, boolean block, String data){
        boolean b = true;
        // With no connection, the request is refused with a toast and false is returned. Otherwise
        // a progress indicator is shown, the work is queued, and true is returned before that work
        // finishes.
        if (!App.isNetworkConnected()){
            App.showToastResId(activity, R.string.no_network_cannot_block, Toast.LENGTH_SHORT);
            b = false;
        }else{
            // The activity must also implement LifecycleListener, or this cast throws
            // ClassCastException.
            App.notifySessionProgress((LifecycleListener) activity, 0, R.string.register_wait_message);
            AsyncExecutors.execute(new DelayedActivityRunnable(activity, block, data));
        }
        return b;
    }


}
