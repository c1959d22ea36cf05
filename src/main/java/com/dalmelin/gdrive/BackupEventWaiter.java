/*
 * Bridges an EventBus boolean event to a thread that is waiting on it. The constructor stores a
 * shared ready flag and a shared ConditionVariable, then registers the instance with the default
 * bus. Every BooleanHolder event is logged with a prefix built in the static block. A true value
 * sets the flag and opens the condition, so the owner of both objects can block on the condition
 * and then read the flag. A false value changes nothing.
 */
package com.dalmelin.gdrive;

import android.os.ConditionVariable;

import com.gb.atnfas.GB;
import com.dalmelin.BooleanHolder;
import com.lanvedor.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

public class BackupEventWaiter {
    private static final String tag;
    final GoogleDriveService service;
    final AtomicBoolean ready;
    final ConditionVariable condition;

    static {
        // Decodes the obfuscated log prefix.
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            int n = 0;
            Label_0061: {
                switch (i % 5) {
                    case 0: {
                        n = 107;
                        break Label_0061;
                    }
                    case 1: {
                        n = 96;
                        break Label_0061;
                    }
                    case 2: {
                        n = 84;
                        break Label_0061;
                    }
                    case 3: {
                        n = 15;
                        break Label_0061;
                    }
                    default: {
                        n = 26;
                        break Label_0061;
                    }
                }
            }
            charArray[i] = (char)(c ^ n);
        }
        tag = GB.StartApp(new String(charArray).intern());
    }

    BackupEventWaiter(final GoogleDriveService service, final AtomicBoolean ready, final ConditionVariable condition) {
        this.service = service;
        this.ready = ready;
        this.condition = condition;
        // Registration comes last, after both shared objects are stored, so an event delivered
        // straight away already finds them set.
        EventBus.getDefault().register(this);
    }

    /**
     * The Async suffix makes EventBus call this on a background thread. The flag is set before
     * open() so that a thread woken by the condition already sees it as true.
     */
    public void onEventAsync(final BooleanHolder booleanHolder) {
        Log.i(BackupEventWaiter.tag + booleanHolder.value);
        if (booleanHolder.value) {
            this.ready.set(true);
            this.condition.open();
        }
    }
}
