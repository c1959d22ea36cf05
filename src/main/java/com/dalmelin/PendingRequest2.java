/*
 * Tracks an outstanding request by key in a static set shared by all instances. The constructor
 * registers the key and schedules timeoutTask 20 s later on the app handler. handle, which
 * receives an error code, and run both cancel that timeout and drop the key. abort only logs and
 * drops the key.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

import java.util.HashSet;

public class PendingRequest2 implements IntHandler, Runnable {
    private static final String[] strings;
    /**
     * Keys currently pending; HashSet.add returns false for a key that is already present.
     */
    private static final HashSet pendingKeys = new HashSet();
    private final Runnable timeoutTask = new DelegatingRunnable(this);
    public String key;

    public PendingRequest2(String str) {
        this.key = str;
        // The add result, which is false for a duplicate key, is reported to logAssertFailure; the
        // key stays registered either way.
        Log.logAssertFailure(pendingKeys.add(str));
        App.instance.getHandler().postDelayed(this.timeoutTask, 20000);
    }

    public void abort() {
        Log.logError(strings[0]);
        pendingKeys.remove(this.key);
    }

    public void handle(int i) {
        Log.logError(strings[1] + i);
        App.instance.getHandler().removeCallbacks(this.timeoutTask);
        pendingKeys.remove(this.key);
    }

    public void run() {
        Log.logInfo(strings[2]);
        App.instance.getHandler().removeCallbacks(this.timeoutTask);
        pendingKeys.remove(this.key);
    }

    static {
        // Builds three strings in order, each XORed with keys chosen by index mod 5 and passed
        // through GB.StartApp; slot 2 publishes the array and exits the loop.
        String[] strArr = new String[3];
        String str = "";
        String[] array = strArr;
        int i = 0;
        outer:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int i2 = 0;
            while (length > i2) {
                char c = chars[i2];
                int i3 = i2 % 5;
                chars[i2] = (char) ((i3 != 0 ? i3 != 1 ? i3 != 2 ? i3 != 3 ? '_' : 23 : 'n' : 'r' : '#') ^ c);
                i2++;
            }
            String newString = GB.StartApp(new String(chars).intern());
            switch (i) {
                case 0:
                    strArr[i] = newString;
                    i = 1;
                    array = strArr;
                    str = "";
                    break;
                case 1:
                    strArr[i] = newString;
                    i = 2;
                    array = strArr;
                    str = "";
                    break;
                case 2:
                    strArr[i] = newString;
                    strings = strArr;
                    break outer;
                default:
                    strArr[i] = newString;
                    i = 1;
                    array = strArr;
                    str = "";
                    break;
            }
        }
    }
}
