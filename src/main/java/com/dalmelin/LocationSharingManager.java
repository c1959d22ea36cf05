/*
 * Process-wide store, reached through INSTANCE, for two kinds of per-jid state. The first is an
 * in-memory list of location requests keyed by provider; put and remove change it,
 * getRecentRequests reads it, and registered StringPairListener objects are told of each change.
 * The second is a map from jid to mute end time that is loaded lazily from SharedPreferences,
 * written back whole after each change, and kept armed by one expiry runnable on the app handler.
 * appendEntry and clear pass work to LocationSharingService by intent, and appendEntry accepts
 * only jids that isMuted approves.
 */
package com.dalmelin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.GeoLocation;
import com.dalmelin.protocol.PreferenceStore;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocationSharingManager implements PreferenceStore
{
    /**
     * Log texts, intent actions and extras, and preference names, looked up by fixed index; all
     * are decoded once in the static block before INSTANCE is created.
     */
    private static final String[] strings;
    public static final LocationSharingManager INSTANCE;
    /**
     * Per-jid request lists. Every read and write synchronizes on this map itself rather than on
     * lock, so request traffic and mute changes never wait on each other.
     */
    private final HashMap<String, ArrayList<GeoLocation>> requestsByJid = new HashMap<String, ArrayList<GeoLocation>>();
    /**
     * Listener lists; the add methods ignore an object already registered, so each listener is
     * called at most once per event.
     */
    private final ArrayList<StringPairListener> listeners = new ArrayList<StringPairListener>();
    private final ArrayList<StringResultCallback> stateListeners = new ArrayList<StringResultCallback>();
    /**
     * Guards mutedUntil, including its lazy load and the preference write that follows each
     * change.
     */
    private final Object lock = new Object();
    /**
     * One runnable is reused for every schedule, so removeCallbacks in scheduleExpiryCheck can
     * cancel the pending copy before a new delay is posted.
     */
    private Runnable expiryChecker;
    /**
     * Maps jid to mute end time in epoch milliseconds, with 0 meaning no end. It stays null until
     * loadFromPrefs first runs, which isMuted, muteUntil and unmute trigger on demand.
     */
    private HashMap<String, Long> mutedUntil;
    
    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; ++i) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        INSTANCE = new LocationSharingManager();
    }
    
    public LocationSharingManager() {
        this.expiryChecker = new ExpiredEntryCleaner(this);
    }
    
    // Strings are stored XOR-masked with a five-value key and then passed through GB.StartApp.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }
    
    /**
     * Builds a fresh list of the jid's requests that carry a value and are under two hours old, so
     * callers can change the result freely; an unknown jid gives an empty list. Example: a request
     * stamped 1,000,000 ms is kept while the clock reads below 8,200,000.
     */
    public ArrayList getRecentRequests(final String jid) {
        final boolean debugMode = DialogToastActivity.debugMode;
        synchronized (this.requestsByJid) {
            final ArrayList<GeoLocation> list = new ArrayList<GeoLocation>();
            final ArrayList<GeoLocation> requests = this.requestsByJid.get(jid);
            if (requests != null) {
                for (final GeoLocation request : requests) {
                    // only requests from the last two hours are returned
                    if (request.hasValue() && request.timestamp + 7200000L > System.currentTimeMillis()) {
                        list.add(request);
                        if (!debugMode) {
                            continue;
                        }
                    }
                    if (debugMode) {
                        break;
                    }
                }
            }
            return list;
        }
    }
    
    /**
     * Encodes the map as comma-separated jid#time pairs in HashMap iteration order; for example
     * a→5 and b→0 give a#5,b#0 in either order. An empty map gives an empty string. Every caller
     * shown runs it while holding lock.
     */
    private String serializeMutedUntil() {
        final boolean debugMode = DialogToastActivity.debugMode;
        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<String, Long> entry : this.mutedUntil.entrySet()) {
            final String key = entry.getKey();
            final Long value = entry.getValue();
            if (sb.length() != 0) {
                sb.append(',');
            }
            sb.append(key).append('#').append(value);
            if (debugMode) {
                break;
            }
        }
        return sb.toString();
    }
    
    /**
     * Cancels any pending check, finds the smallest stored end time under lock, and posts the
     * checker for the time left. Example: with end times 5,000 and 3,000 and the clock at 1,000,
     * the checker is posted with a 2,000 ms delay. If the smallest value is 0 or already past,
     * nothing is posted. mutedUntil must already be loaded.
     */
    private void scheduleExpiryCheck() {
        final boolean debugMode = DialogToastActivity.debugMode;
        App.instance.getHandler().removeCallbacks(this.expiryChecker);
        Long earliest = null;
        synchronized (this.lock) {
            for (final Map.Entry<String, Long> entry : this.mutedUntil.entrySet()) {
                final Long value = entry.getValue();
                Long candidate = earliest;
                if (earliest == null || Long.valueOf(value) < earliest) {
                    candidate = value;
                }
                earliest = candidate;
                if (debugMode) {
                    break;
                }
            }
        }
        if (earliest != null && earliest > System.currentTimeMillis()) {
            App.instance.getHandler().postDelayed(this.expiryChecker, earliest - System.currentTimeMillis());
        }
    }
    
    public void addListener(final StringPairListener stringPairListener) {
        if (!this.listeners.contains(stringPairListener)) {
            this.listeners.add(stringPairListener);
        }
    }
    
    public void addStateListener(final StringResultCallback stringResultCallback) {
        if (!this.stateListeners.contains(stringResultCallback)) {
            this.stateListeners.add(stringResultCallback);
        }
    }
    
    /**
     * Logs the call, then hands the time to the service only for a jid that isMuted approves, and
     * returns 0. Any other jid gets a logged warning and 401. If the jid's entry has expired,
     * isMuted drops it as a side effect and the call returns 401.
     */
    @Override
    public int appendEntry(final String jid, final long time) {
        Log.i(LocationSharingManager.strings[12] + jid + LocationSharingManager.strings[11] + time);
        int result;
        if (this.isMuted(jid)) {
            result = 0;
            final Intent intent = new Intent(App.getApplication(), LocationSharingService.class);
            intent.setAction(LocationSharingManager.strings[13]);
            intent.putExtra(LocationSharingManager.strings[9], time);
            App.getApplication().startService(intent);
        }
        else {
            Log.w(LocationSharingManager.strings[10] + jid + LocationSharingManager.strings[8]);
            result = 401;
        }
        return result;
    }
    
    /**
     * Only sends an action to LocationSharingService; neither the request lists nor the mute
     * entries held here are changed.
     */
    @Override
    public void clear() {
        Log.i(LocationSharingManager.strings[19]);
        final Intent intent = new Intent(App.getApplication(), LocationSharingService.class);
        intent.setAction(LocationSharingManager.strings[20]);
        App.getApplication().startService(intent);
    }
    
    /**
     * Loads the map on first use while holding lock, then reports true for an entry that is 0 or
     * still in the future. An entry whose time has passed is removed through unmute, which saves
     * and notifies; unmute takes lock again, which works because Java monitors are reentrant. A
     * jid with no entry gives false.
     */
    public boolean isMuted(final String jid) {
        synchronized (this.lock) {
            if (this.mutedUntil == null) {
                this.loadFromPrefs();
            }
            if (this.mutedUntil.containsKey(jid)) {
                final long longValue = (long)this.mutedUntil.get(jid);
                // zero means no expiry
                if (longValue == 0L || longValue > System.currentTimeMillis()) {
                    return true;
                }
                this.unmute(jid);
            }
            return false;
        }
    }
    
    /**
     * Adds or replaces the jid's end time and saves the whole map under lock. A failed commit is
     * only logged, and the in-memory value stays set. The expiry timer is re-armed and
     * StringActionRunnable posted after the lock is released.
     */
    public void muteUntil(final String jid, final long until) {
        synchronized (this.lock) {
            if (this.mutedUntil == null) {
                this.loadFromPrefs();
            }
            this.mutedUntil.put(jid, until);
            final SharedPreferences.Editor edit = App.getApplication().getSharedPreferences(LocationSharingManager.strings[17], 0).edit();
            edit.putString(LocationSharingManager.strings[16], this.serializeMutedUntil());
            if (!edit.commit()) {
                Log.e(LocationSharingManager.strings[18]);
            }
        }
        this.scheduleExpiryCheck();
        App.instance.getHandler().post(new StringActionRunnable(this, jid));
    }
    
    /**
     * Creates the jid's list on first use and appends a GeoLocation that carries only the
     * provider, unless the search finds one already. Listeners are told outside the synchronized
     * block, even when nothing was added.
     */
    @Override
    public void put(final String jid, final String provider) {
        final boolean debugMode = DialogToastActivity.debugMode;
        Log.i(LocationSharingManager.strings[21] + provider + LocationSharingManager.strings[22] + jid);
        synchronized (this.requestsByJid) {
            ArrayList<GeoLocation> list;
            if ((list = this.requestsByJid.get(jid)) == null) {
                list = new ArrayList<GeoLocation>();
                this.requestsByJid.put(jid, list);
            }
            boolean found = false;
            for (final GeoLocation request : list) {
                if (request.provider.equals(provider)) {
                    found = true;
                    if (!debugMode) {
                        break;
                    }
                }
                if (debugMode) {
                    break;
                }
            }
            if (!found) {
                final GeoLocation request = new GeoLocation();
                request.provider = provider;
                list.add(request);
            }
        }
        final Iterator<StringPairListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPairAdded(jid, provider);
            if (debugMode) {
                break;
            }
        }
    }
    
    /**
     * A jid with no entry returns at once, with no save, notification or reschedule. Otherwise the
     * remaining map is saved under lock. Once the map is empty, the preference is removed by key
     * instead of being written as an empty string. Two runnables are posted, one while the lock is
     * held and one after rescheduling.
     */
    public void unmute(final String jid) {
        synchronized (this.lock) {
            if (this.mutedUntil == null) {
                this.loadFromPrefs();
            }
            if (this.mutedUntil.remove(jid) == null) {
                return;
            }
            final SharedPreferences.Editor edit = App.getApplication().getSharedPreferences(LocationSharingManager.strings[23], 0).edit();
            final String serializeMutedUntil = this.serializeMutedUntil();
            if (this.mutedUntil.isEmpty()) {
                edit.remove(LocationSharingManager.strings[25]);
                if (DialogToastActivity.debugMode) {
                    edit.putString(LocationSharingManager.strings[24], serializeMutedUntil);
                }
            }
            else {
                edit.putString(LocationSharingManager.strings[24], serializeMutedUntil);
            }
            if (!edit.commit()) {
                Log.e(LocationSharingManager.strings[26]);
            }
            App.instance.getHandler().post(new AppStringRunnable(this, jid));
        }
        this.scheduleExpiryCheck();
        App.instance.getHandler().post(new AppStringTask(this, jid));
    }
    
    public void removeListener(final StringPairListener stringPairListener) {
        this.listeners.remove(stringPairListener);
    }
    
    public void removeStateListener(final StringResultCallback stringResultCallback) {
        this.stateListeners.remove(stringResultCallback);
    }
    
    /**
     * Removes the first request whose provider matches. The break after the removal is required,
     * because continuing a for-each over a list that was just changed throws
     * ConcurrentModificationException. Listeners are told even when nothing matched or the jid had
     * no list.
     */
    @Override
    public void remove(final String jid, final String provider) {
        final boolean debugMode = DialogToastActivity.debugMode;
        Log.i(LocationSharingManager.strings[14] + provider + LocationSharingManager.strings[15] + jid);
        synchronized (this.requestsByJid) {
            final ArrayList<GeoLocation> list = this.requestsByJid.get(jid);
            if (list != null) {
                for (final GeoLocation request : list) {
                    if (request.provider.equals(provider)) {
                        list.remove(request);
                        if (!debugMode) {
                            break;
                        }
                    }
                    if (debugMode) {
                        break;
                    }
                }
            }
        }
        final Iterator<StringPairListener> iterator2 = this.listeners.iterator();
        while (iterator2.hasNext()) {
            iterator2.next().onPairRemoved(jid, provider);
            if (debugMode) {
                break;
            }
        }
    }
    
    /**
     * Static accessors used by companion classes. getMutedUntil returns null before the first
     * load, and the map it returns is guarded by the object getLock returns.
     */
    static void runExpiryCheck(final LocationSharingManager locationSharingManager) {
        locationSharingManager.scheduleExpiryCheck();
    }
    
    static ArrayList getStateListeners(final LocationSharingManager locationSharingManager) {
        return locationSharingManager.stateListeners;
    }
    
    static HashMap getMutedUntil(final LocationSharingManager locationSharingManager) {
        return locationSharingManager.mutedUntil;
    }
    
    static Object getLock(final LocationSharingManager locationSharingManager) {
        return locationSharingManager.lock;
    }
    
    /**
     * Replaces mutedUntil with a new map and fills it from the stored string, reading entries from
     * last to first. Entries of one character or less are skipped, and entries whose jid has no
     * contact in App.contactStore are dropped. If a jid appears twice, the later stored entry wins
     * because it is read first. A non-numeric time throws NumberFormatException after the partly
     * filled map is already assigned. Loading ends by arming the expiry timer.
     */
    private void loadFromPrefs() {
        final boolean debugMode = DialogToastActivity.debugMode;
        this.mutedUntil = new HashMap<String, Long>();
        final SharedPreferences sharedPreferences = App.getApplication().getSharedPreferences(LocationSharingManager.strings[6], 0);
        final String stored = sharedPreferences.getString(LocationSharingManager.strings[7], "");
        Log.i(LocationSharingManager.strings[4] + stored);
        if (stored.length() > 0) {
            final String[] entries = stored.split("");
            int changed = 0;
            for (int i = entries.length - 1; i >= 0; --i) {
                final String entry = entries[i];
                if (entry.length() > 1) {
                    final String[] parts = entry.split("");
                    if (App.contactStore.getContact(parts[0]) == null) {
                        changed = 1;
                    }
                    else {
                        if (this.mutedUntil.containsKey(parts[0])) {
                            Log.e(LocationSharingManager.strings[5] + parts[0]);
                            changed = 1;
                            if (!debugMode) {
                                continue;
                            }
                        }
                        this.mutedUntil.put(parts[0], Long.parseLong(parts[1]));
                        if (!debugMode) {
                            continue;
                        }
                        changed = 1;
                    }
                }
                if (debugMode) {
                    break;
                }
            }
            // rewrite the stored list when unknown or duplicate entries were dropped
            if (changed != 0) {
                final SharedPreferences.Editor edit = sharedPreferences.edit();
                final String serializeMutedUntil = this.serializeMutedUntil();
                if (this.mutedUntil.isEmpty()) {
                    edit.remove(LocationSharingManager.strings[3]);
                    if (debugMode) {
                        edit.putString(LocationSharingManager.strings[1], serializeMutedUntil);
                    }
                }
                else {
                    edit.putString(LocationSharingManager.strings[1], serializeMutedUntil);
                }
                Log.e(LocationSharingManager.strings[0] + serializeMutedUntil);
                if (!edit.commit()) {
                    Log.e(LocationSharingManager.strings[2]);
                }
            }
        }
        this.scheduleExpiryCheck();
    }
}
