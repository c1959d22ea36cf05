/*
 * Keeps one random identifier with its creation time in app-private shared preferences and hands
 * it out through a single process-wide instance. getInstance builds that instance lazily around
 * the application context. a() reads the stored pair and, when it is absent or has a negative
 * time, makes a fresh UUID stamped from the sticky ElapsedClock event and writes it back through
 * a(e). Both methods lock the instance, so a read-then-create never interleaves with another
 * write.
 */
package com.dalmelin.phoneid;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.facebook.phoneid.d;
import com.facebook.phoneid.e;
import com.gb.atnfas.GB;
import com.dalmelin.Assertions;
import com.dalmelin.ElapsedClock;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.Log;

import java.util.UUID;

public class PhoneIdStore implements d {
    /**
     * Eight names filled in slot order by the static initializer; a() uses slots 0 to 2, and a(e)
     * uses slots 3 to 7 for writing and logging.
     */
    private static final String[] strings;
    public static PhoneIdStore instance;
    public static int accessCount;
    private final Context appContext;

    static {
        // Decodes the string table
        String[] target = new String[8];
        String encoded = "";
        int state = -1;
        String[] result = target;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5,
                // so position 7 gives 7 % 5 = 2 and key 119.
                switch (pos % 5) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            // The state steps from -1 up to 6, and each pass stores one result in the next slot,
            // from 0 to 7; state 6 fills the last slot and publishes the array.
            switch (state) {
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = result;
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = result;
                    state = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = result;
                    state = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    index = 5;
                    target = result;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    index = 6;
                    encoded = "";
                    state = 5;
                    target = result;
                    continue;
                case 5:
                    target[index] = decoded;
                    index = 7;
                    encoded = "";
                    state = 6;
                    target = result;
                    continue;
                case 6:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    private PhoneIdStore(@NonNull Context context) {
        // Only the application context is kept, so this process-wide singleton holds no reference
        // to the caller's activity or service.
        this.appContext = ((Context) Assertions.requireNonNull(context)).getApplicationContext();
    }

    /**
     * The first caller's context decides the instance; later calls ignore their argument and
     * return the same object.
     */
    @NonNull
    public static synchronized PhoneIdStore getInstance(@NonNull Context context) {
        PhoneIdStore phoneIdStore;
        synchronized (PhoneIdStore.class) {
            if (instance == null) {
                instance = new PhoneIdStore(context);
            }
            phoneIdStore = instance;
        }
        return phoneIdStore;
    }

    private e createPhoneId() {
        // A sticky ElapsedClock event must already be posted on the default EventBus; otherwise
        // getStickyEvent yields null and the call throws.
        return new e(UUID.randomUUID().toString(), ((ElapsedClock) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now());
    }

    @Override
    public synchronized e a() {
        int instructionCounter = accessCount;
        SharedPreferences sp = this.appContext.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        String phoneId = sp.getString(strings[2], null);
        long createdTimestamp = sp.getLong(strings[1], Long.MIN_VALUE);
        e phoneId2;
        // Long.MIN_VALUE marks a missing time, so an id without a valid non-negative time is
        // replaced by a brand-new pair rather than repaired.
        if (phoneId != null && createdTimestamp >= 0L) {
            phoneId2 = new e(phoneId, createdTimestamp);
            if (WAAppCompatActivity.visibleFlag) {
                instructionCounter++;
                accessCount = instructionCounter;
            }
        } else {
            phoneId2 = createPhoneId();
            // The new pair is saved before it is returned so the next call finds it; the nested
            // call re-enters the instance lock that a() already holds.
            a(phoneId2);
        }
        return phoneId2;
    }

    @Override
    public synchronized void a(@NonNull e phoneId) {
        boolean z = false;
        int instructionCounter = accessCount;
        SharedPreferences.Editor edit = this.appContext.getSharedPreferences(strings[3], Context.MODE_PRIVATE).edit();
        edit.putString(strings[6], phoneId.b);
        edit.putLong(strings[4], phoneId.c);
        // commit() writes synchronously and reports failure; on failure the error is logged, and
        // if accessCount is zero the method returns before the info log.
        if (!edit.commit()) {
            Log.e(strings[7] + phoneId);
            if (instructionCounter == 0) {
                return;
            }
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag ? true : z;
        }
        Log.i(strings[5] + phoneId);
    }
}
