/*
 * Tracks presence and typing states in memory, keyed by chat jid, with per-participant entries for
 * group jids. setTyping stamps the current uptime and schedules a ProfileUpdateTask 25 seconds
 * later on the main-thread handler; cancelTimer or a repeat call removes that pending run.
 * getTypingState and getTypingInfo report a state only while its stamp is under 25 seconds old.
 * Online status is endTime equal to 1, and resetPresence, setActive and markOnline all write that
 * field.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.gb.atnfas.GB;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TypingStateTracker {
    /**
     * Bound to the main looper, so the expiry tasks run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Expiry tasks keyed by chat jid joined with participant jid. String concatenation turns a
     * null participant into the text "null".
     */
    private final HashMap expiryTimers = new HashMap();
    /**
     * SessionState per jid. Every writer here creates one on demand when it is missing.
     */
    private final HashMap states = new HashMap();

    /**
     * Returns the live map itself, so callers see and change the tracker's state.
     */
    static HashMap getStates(TypingStateTracker tracker) {
        return tracker.states;
    }

    // A state counts only for 25 seconds after it was set
    private static boolean isFresh(long j) {
        // A stamp of 0 means never set. For example, a stamp of 10000 stays fresh until
        // elapsedRealtime reaches 35000.
        return j != 0 && 25000 + j > SystemClock.elapsedRealtime();
    }

    /**
     * Stores j as the chat's endTime and clears its typing stamp. It then searches group states
     * for a participant entry under str. For the first group found, that participant's stamp is
     * set to 0 and the group jid is returned; with no match it returns null.
     */
    public String resetPresence(String str, long j) {
        boolean debugMode = DialogToastActivity.debugMode;
        SessionState sessionState = (SessionState) this.states.get(str);
        if (sessionState == null) {
            sessionState = new SessionState(null);
            this.states.put(str, sessionState);
        }
        if (j == 0) {
            sessionState.endTime = 0;
            if (debugMode) {
                sessionState.endTime = j;
            }
        } else {
            sessionState.endTime = j;
        }
        sessionState.startTime = 0;
        String key;
        // Only group jids are searched, and groups without participant entries are skipped.
        // HashMap order is unspecified, so which group is returned first is not fixed.
        for (Map.Entry entry : (Set<Map.Entry>) this.states.entrySet()) {
            if (!JidUtils.isGroupJid((String) entry.getKey())) {
                continue;
            }
            SessionState sessionState2 = (SessionState) entry.getValue();
            if (sessionState2.extras == null) {
                continue;
            }
            CountedTime countedTime = (CountedTime) sessionState2.extras.get(str);
            if (countedTime != null) {
                countedTime.time = 0;
                key = (String) entry.getKey();
                return key;
            }
        }
        key = null;
        return key;
    }

    /**
     * Drops all states, then removes the scheduled expiry tasks from the handler before forgetting
     * them. With debugMode set, only the first task is removed.
     */
    public void clearAll() {
        boolean debugMode = DialogToastActivity.debugMode;
        this.states.clear();
        for (ProfileUpdateTask obj : (Collection<ProfileUpdateTask>) this.expiryTimers.values()) {
            this.handler.removeCallbacks(obj);
            if (debugMode) {
                break;
            }
        }
        this.expiryTimers.clear();
    }

    /**
     * Makes sure a state exists and sets the chat stamp to 0. For a group with a participant, that
     * participant's stamp is set to 0 as well. The pending expiry run is then removed, while its
     * task stays in expiryTimers for reuse.
     */
    public void cancelTimer(String str, String str2) {
        SessionState sessionState = (SessionState) this.states.get(str);
        if (sessionState == null) {
            sessionState = new SessionState(null);
            this.states.put(str, sessionState);
        }
        if (str2 != null && JidUtils.isGroupJid(str)) {
            if (sessionState.extras == null) {
                sessionState.extras = new HashMap();
            }
            CountedTime countedTime = (CountedTime) sessionState.extras.get(str2);
            if (countedTime == null) {
                countedTime = new CountedTime(null);
                sessionState.extras.put(str2, countedTime);
            }
            countedTime.time = 0;
        }
        sessionState.startTime = 0;
        // Must match the key format used by setTyping, or the wrong task, or none, would be
        // cancelled.
        str = str + str2;
        ProfileUpdateTask profileUpdateTask = (ProfileUpdateTask) this.expiryTimers.get(str);
        if (profileUpdateTask != null) {
            this.handler.removeCallbacks(profileUpdateTask);
        }
    }

    /**
     * Records state i with the current uptime for the chat, and for the participant too in groups.
     * It then restarts one 25-second expiry task per chat and participant key.
     */
    public void setTyping(String str, String str2, int i) {
        SessionState sessionState = (SessionState) this.states.get(str);
        if (sessionState == null) {
            sessionState = new SessionState(null);
            this.states.put(str, sessionState);
        }
        if (str2 != null && JidUtils.isGroupJid(str)) {
            if (sessionState.extras == null) {
                sessionState.extras = new HashMap();
            }
            CountedTime countedTime = (CountedTime) sessionState.extras.get(str2);
            if (countedTime == null) {
                countedTime = new CountedTime(null);
                sessionState.extras.put(str2, countedTime);
            }
            countedTime.time = SystemClock.elapsedRealtime();
            countedTime.count = i;
        }
        sessionState.startTime = SystemClock.elapsedRealtime();
        sessionState.retryCount = i;
        String obj = str + str2;
        ProfileUpdateTask profileUpdateTask = (ProfileUpdateTask) this.expiryTimers.get(obj);
        if (profileUpdateTask == null) {
            profileUpdateTask = new ProfileUpdateTask(this, str, str2);
            this.expiryTimers.put(obj, profileUpdateTask);
        }
        // Removing before posting keeps at most one pending run per key. Each call pushes the
        // expiry to 25 s after the latest call.
        this.handler.removeCallbacks(profileUpdateTask);
        this.handler.postDelayed(profileUpdateTask, 25000);
    }

    public void setActive(String jid, boolean isActive) {
        SessionState sessionState = (SessionState) this.states.get(jid);
        if (sessionState == null) {
            sessionState = new SessionState(null);
            this.states.put(jid, sessionState);
        }
        // Clearing the flag also resets endTime to 0, so isOnline stops reporting the chat.
        sessionState.pending = isActive;
        if (!isActive) {
            sessionState.endTime = 0;
        }
    }

    public boolean isActive(String jid) {
        SessionState sessionState = (SessionState) this.states.get(jid);
        return sessionState != null && sessionState.pending;
    }

    /**
     * Returns -1 when no fresh state is known. For a group with a participant, only that
     * participant's entry is read; otherwise the chat-level stamp and retryCount are used.
     */
    public int getTypingState(String str, String str2) {
        int i = -1;
        SessionState sessionState = (SessionState) this.states.get(str);
        if (sessionState != null) {
            if (str2 == null || !JidUtils.isGroupJid(str)) {
                if (isFresh(sessionState.startTime)) {
                    i = sessionState.retryCount;
                }
            } else if (sessionState.extras != null) {
                CountedTime countedTime = (CountedTime) sessionState.extras.get(str2);
                if (countedTime != null) {
                    if (isFresh(countedTime.time)) {
                        i = countedTime.count;
                    }
                }
            }
        }
        return i;
    }

    public long getLastSeen(String jid) {
        SessionState sessionState = (SessionState) this.states.get(jid);
        // Returns 0 for an unknown jid; markOnline stores 1 here.
        return sessionState == null ? 0 : sessionState.endTime;
    }

    /**
     * For a group, picks the participant with the newest stamp and returns it only if fresh. A
     * group with no participant entries, or no fresh one, gives null. For other chats, returns the
     * chat jid with getTypingState's value, or null when that value is -1.
     */
    public TypingInfo getTypingInfo(String str) {
        TypingInfo typingInfo = null;
        boolean debugMode = DialogToastActivity.debugMode;
        SessionState sessionState = (SessionState) this.states.get(str);
        if (sessionState != null) {
            if (JidUtils.isGroupJid(str)) {
                if (sessionState.extras == null) {
                    return typingInfo;
                }
                long j = 0;
                int i = -1;
                String obj = null;
                // Pick the participant with the most recent state
                for (Map.Entry entry : (Set<Map.Entry>) sessionState.extras.entrySet()) {
                    // A strictly greater check keeps the first entry seen when two stamps are
                    // equal; entries with stamp 0 are never picked.
                    if (((CountedTime) entry.getValue()).time > j) {
                        obj = (String) entry.getKey();
                        j = ((CountedTime) entry.getValue()).time;
                        i = ((CountedTime) entry.getValue()).count;
                    }
                    if (debugMode) {
                        break;
                    }
                }
                if (isFresh(j)) {
                    return new TypingInfo(obj, i);
                }
                if (!debugMode) {
                    return typingInfo;
                }
            }
            int typingState = getTypingState(str, null);
            if (typingState != -1) {
                typingInfo = new TypingInfo(str, typingState);
            }
        }
        return typingInfo;
    }

    public boolean isOnline(String str) {
        boolean z = true;
        // Group jids always count as online; other jids count only when endTime is exactly 1.
        if (!JidUtils.isGroupJid(str)) {
            SessionState sessionState = (SessionState) this.states.get(str);
            if (sessionState == null || sessionState.endTime != 1) {
                z = false;
            }
        }
        return z;
    }

    public void markOnline(String str) {
        // When the contact-online toast option is on and the own jid is known,
        // GB.checkContactOnline runs before the state is updated.
        if (GB.getBool(GB.c, "chats_show_contact_online_toast_check")) {
            App.Me me = App.me;
            if (me != null) {
                String jabberId = me.jabber_id;
                if (jabberId != null) {
                    GB.checkContactOnline(GB.c, str, jabberId);
                }
            }
        }
        SessionState sessionState = (SessionState) this.states.get(str);
        if (sessionState == null) {
            sessionState = new SessionState(null);
            this.states.put(str, sessionState);
        }
        sessionState.endTime = 1;
    }
}
