/*
 * Caches LinkPreviewFetcher objects by text key and merges requests for the same key. load answers
 * at once when the key is already cached. Otherwise it queues the callback in pendingCallbacks,
 * and only the first waiter for a key starts a background fetch through a MediaUploadTask2.
 * Finished results come back through putCached, which posts a CallbackDispatchRunnable to the
 * app's main handler, so the UI-thread methods are not called from the worker thread.
 */
package com.dalmelin;

import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.LruMap;
import com.lanvedor.util.LinkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CachedResourceLoader
{

    /**
     * Shared by all callers and keyed by the same text that is passed to load.
     */
    private static LruMap cache = new LruMap(16);
    /**
     * Maps a key to the callbacks waiting on its in-flight fetch; a key's presence here means a
     * fetch has already been started.
     */
    private static HashMap pendingCallbacks = new HashMap();

    public CachedResourceLoader()
    {
    }

    @UiThread
    public static LinkPreviewFetcher getCached(String s)
    {
        // A null key never reaches the cache and simply returns null.
        if(s == null)
            return null;
        else
            return (LinkPreviewFetcher)cache.get(s);
    }

    /**
     * Posting instead of calling inline moves delivery off the worker thread that finished the
     * fetch and onto the handler's thread.
     */
    private static void postResult(String s, LinkPreviewFetcher linkpreviewfetcher, boolean flag)
    {
        App.instance.getHandler().post(new CallbackDispatchRunnable(flag, s, linkpreviewfetcher));
    }

    @UiThread
    public static void load(String s, LocationCallback locationcallback)
    {
        // Empty text, or text for which LinkUtils.containsLink is true, gets an immediate null
        // answer and starts no fetch.
        if(!TextUtils.isEmpty(s) && !LinkUtils.containsLink(s))
        {
            LinkPreviewFetcher linkpreviewfetcher = getCached(s);
            if(linkpreviewfetcher != null)
            {
                if(locationcallback != null)
                    locationcallback.accept(linkpreviewfetcher);
            } else
            {
                ArrayList arraylist = (ArrayList)pendingCallbacks.get(s);
                // An existing list means a fetch for s is already running, so this callback just
                // joins it; a null callback is added too.
                if(arraylist != null)
                {
                    arraylist.add(locationcallback);
                } else
                {
                    // The waiter list is registered before the fetch starts, so later calls for
                    // the same key join it instead of starting a second fetch.
                    ArrayList arraylist1 = new ArrayList(1);
                    arraylist1.add(locationcallback);
                    pendingCallbacks.put(s, arraylist1);
                    LinkPreviewFetcher fetcher = new LinkPreviewFetcher(s);
                    AsyncExecutors.execute(new MediaUploadTask2(fetcher, s));
                }
            }
        } else if(locationcallback != null)
        {
            locationcallback.accept(null);
        }
    }

    static LruMap getCache()
    {
        return cache;
    }

    static HashMap getPendingCallbacks()
    {
        return pendingCallbacks;
    }

    /**
     * This does not write to the cache itself; it only forwards to postResult.
     */
    static void putCached(String s, LinkPreviewFetcher linkpreviewfetcher, boolean flag)
    {
        postResult(s, linkpreviewfetcher, flag);
    }

}
