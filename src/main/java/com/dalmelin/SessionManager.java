package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Base64;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The sessions of the user's account on other devices (the web client linked by QR code): which are known, which
 * is active, the challenges they are asked, the per-chat counts they are told, and the work that waits for them.
 */
public final class SessionManager {
    /** Where the sessions' places are kept. */
    public static final class Locations {
        /** The place of a session, found from its position. */
        public void saveLocation(String sessionId, double latitude, double longitude, float accuracy, String locality) {
            synchronized (sessions) {
                LocationItem item = sessions.get(sessionId);
                if (item != null) {
                    item.latitude = latitude;
                    item.longitude = longitude;
                    item.accuracy = accuracy;
                    item.locality = locality;
                    item.location = locality;
                }
            }
        }
    }

    /** Per-chat counts told to the sessions (saved to the cache file). */
    public static final HashMap<String, Integer> counts = new HashMap<>();
    /** Work queued until a session is there. */
    public static final List pendingJobs = Collections.synchronizedList(new ArrayList());
    /** The id of the session last linked; work queued for the sessions replays only while it is the same (KeyedItem). */
    public static String accountId;
    public static String phoneNumber;
    public static String serverName;
    public static int registrationState;
    public static byte[] keyBytes;
    public static boolean verified;
    /** The token the connection presents for the linked sessions. */
    public static String refToken;

    private static final LinkedHashMap<String, LocationItem> sessions = new LinkedHashMap<>();
    private static final Locations locations = new Locations();
    private static String current;
    private static final Map<String, String> challenges = new HashMap<>();
    private static final Map<String, Identity> identities = new HashMap<>();
    private static final Map<String, String> configs = new HashMap<>();
    private static final Map<String, Integer> statuses = new HashMap<>();
    private static final CopyOnWriteArrayList<AsyncStatusCallback> listeners = new CopyOnWriteArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private static ObjectSaveHandler saver;
    private static boolean active;
    private static boolean triggered;
    private static boolean alarmSet;

    private SessionManager() {
    }

    // ---- sessions

    public static void saveSession(String id, String peer, String name, String type, String status, String xmpp, boolean legacy) {
        synchronized (sessions) {
            LocationItem item = sessions.get(id);
            if (item == null) {
                item = new LocationItem(id);
                sessions.put(id, item);
                locate(item);
            }
            item.browser = name;
            item.platform = type;
            item.lastSeen = System.currentTimeMillis();
            item.active = true;
            current = id;
            accountId = id;
            active = true;
        }
        refreshListeners();
    }

    /** A new session's place: the phone's next fix, found into a locality (LocationUpdateListener); asked for a minute. */
    private static void locate(LocationItem item) {
        LocationHelper helper = new LocationHelper(App.getApplication());
        LocationUpdateListener listener = new LocationUpdateListener(item, helper);
        helper.requestLocationUpdates(1000L, 0f, listener);
        App.getMainHandler().postDelayed(new RemoveLocationListener(helper, listener), 60000L);
    }

    public static ArrayList getAllEntries() {
        synchronized (sessions) {
            return new ArrayList(sessions.values());
        }
    }

    public static boolean hasEntries() {
        synchronized (sessions) {
            return !sessions.isEmpty();
        }
    }

    public static boolean containsEntry(String id) {
        synchronized (sessions) {
            return id != null && sessions.containsKey(id);
        }
    }

    public static boolean isSessionId(String id) {
        return containsEntry(id);
    }

    public static void deleteEntry(String id) {
        synchronized (sessions) {
            sessions.remove(id);
            if (id != null && id.equals(current)) {
                current = null;
            }
            active = active && !sessions.isEmpty();
        }
        refreshListeners();
    }

    /** Whether a session is linked and active. */
    public static boolean isActive() {
        synchronized (sessions) {
            return active && !sessions.isEmpty();
        }
    }

    /** Whether the session is the one now connected and confirmed. */
    public static boolean isConfirmedSession(String id) {
        synchronized (sessions) {
            return id != null && id.equals(current) && isConfirmed();
        }
    }

    /** The connected session was heard from: it was seen now. */
    public static void touchCurrent(String data) {
        synchronized (sessions) {
            LocationItem item = current == null ? null : sessions.get(current);
            if (item != null) {
                item.lastSeen = System.currentTimeMillis();
            }
        }
        refreshListeners();
    }

    public static Locations getInstance() {
        return locations;
    }

    public static boolean isConfirmed() {
        return verified && isActive();
    }

    public static boolean hasConfirmedSession() {
        return isConfirmed();
    }

    public static boolean hasAccount() {
        return accountId != null;
    }

    /** All sessions are logged out. */
    public static void clearAll() {
        synchronized (sessions) {
            sessions.clear();
            current = null;
            challenges.clear();
            identities.clear();
            active = false;
            accountId = null;
        }
        clearAuth();
        refreshListeners();
    }

    public static void reset() {
        clearAll();
        synchronized (counts) {
            counts.clear();
        }
        pendingJobs.clear();
        scheduleSave(2);
    }

    public static void clearAuth() {
        keyBytes = null;
        verified = false;
    }

    public static void verifyClear() {
        verified = false;
    }

    public static void clearPhoneNumber() {
        phoneNumber = null;
    }

    // ---- challenges

    /** A new challenge for a session to answer; the same one while it is not answered. */
    public static String obtainChallenge(String passiveState, String server, String caption, String source) {
        synchronized (sessions) {
            String challenge = challenges.get(source);
            if (challenge == null) {
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                challenge = Base64.encodeToString(bytes, Base64.NO_WRAP);
                challenges.put(source, challenge);
            }
            if (caption != null) {
                Identity identity = new Identity(source, caption, passiveState, phoneNumber, server);
                identity.kind = passiveState;
                identity.keyData = challenge;
                identities.put(source, identity);
            }
            return challenge;
        }
    }

    /** The identity a session presented with its challenge, taken away; null when it had none. */
    public static Identity takeChallenge(String caption, String source) {
        synchronized (sessions) {
            challenges.remove(source);
            return identities.remove(source);
        }
    }

    /**
     * Opens a session's answer to its challenge: Base64 of a 12-byte nonce and the AES-GCM cipher text of the value,
     * keyed by the SHA-256 of the challenge, with the session's id as associated data; null when it does not open.
     */
    public static String unsealMessage(String source, String sealed, String challenge) {
        if (source == null || sealed == null || challenge == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(sealed, Base64.NO_WRAP);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(challenge.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, data, 0, 12));
            cipher.updateAAD(source.getBytes("UTF-8"));
            return new String(cipher.doFinal(data, 12, data.length - 12), "UTF-8");
        } catch (IllegalArgumentException | GeneralSecurityException | UnsupportedEncodingException e) {
            Log.w("session answer does not open: " + e);
            return null;
        }
    }

    /** The value a session was given for the key, or null. */
    public static String findValue(String source, String key) {
        synchronized (configs) {
            return configs.get(source + "/" + key);
        }
    }

    public static void applyConfig(String jid, String config) {
        synchronized (configs) {
            configs.put(jid + "/" + serverName, config);
        }
    }

    // ---- counts told to the sessions

    public static void putCount(String jid, int count) {
        synchronized (counts) {
            counts.put(jid, Integer.valueOf(count));
        }
        scheduleSave(1);
    }

    public static void onCountChanged(String jid, int count) {
        putCount(jid, count);
    }

    public static void sendStatus(String jid, int status) {
        synchronized (statuses) {
            statuses.put(jid, Integer.valueOf(status));
        }
        refreshListeners();
    }

    public static File getCacheFile() {
        return new File(App.getApplication().getCacheDir(), "session_counts");
    }

    /** Reads the per-chat counts back from the cache file; a file that cannot be read is dropped. */
    public static void checkSetupFile(Context context) {
        File file = new File(context.getCacheDir(), "session_counts");
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Map saved = (Map) in.readObject();
            synchronized (counts) {
                counts.clear();
                counts.putAll(saved);
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.w("session counts file unreadable: " + e);
            file.delete();
        }
    }

    private static SharedPreferences prefs(String name) {
        return App.getApplication().getSharedPreferences(name == null || name.isEmpty() ? "sessions" : name, Context.MODE_PRIVATE);
    }

    public static void savePref(String file, String key, String value) {
        prefs(file).edit().putString(key == null || key.isEmpty() ? "server" : key, value).apply();
    }

    public static void removeStoredPref(String file, String key) {
        prefs(file).edit().remove(key == null || key.isEmpty() ? "server" : key).apply();
    }

    public static void setServerName(String name) {
        serverName = name;
        scheduleSave(1);
    }

    private static synchronized void scheduleSave(int what) {
        if (saver == null) {
            saver = new ObjectSaveHandler();
        }
        saver.sendEmptyMessage(what);
    }

    // ---- queued work

    /** Runs the work that waited for this session (PendingTaskRunner); work for another session is dropped. */
    public static void dispatchPendingJobs() {
        new PendingTaskRunner().run();
    }

    public static void commitPending() {
        if (isActive()) {
            dispatchPendingJobs();
        }
    }

    public static void processQueue() {
        commitPending();
    }

    /** A confirmed session: the phone's significant motion is watched (SensorTriggerListener), where it has the sensor. */
    public static void enableTrigger() {
        restartSensor();
    }

    public static void setTriggered(boolean value) {
        triggered = value;
    }

    public static void restartSensor() {
        SensorManager sensors = (SensorManager) App.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor motion = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
        triggered = motion != null && sensors.requestTriggerSensor(new SensorTriggerListener(), motion);
    }

    public static void cancelAlarm() {
        alarmSet = false;
    }

    // ---- listeners

    public static void addListener(AsyncStatusCallback listener) {
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(AsyncStatusCallback listener) {
        listeners.remove(listener);
    }

    public static void refreshListeners() {
        for (AsyncStatusCallback l : listeners) {
            l.onComplete();
        }
    }

    public static String newId() {
        return Long.toHexString(ids.incrementAndGet()).toUpperCase();
    }

    public static SecureRandom getRandom() {
        return random;
    }
}
