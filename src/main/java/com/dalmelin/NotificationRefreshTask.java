/*
 * AsyncTask started for App. In the background it passes the IDs from ChatListManager.getAllIds to
 * App.contactStore.loadIds and then shows the MissedCallNotifier notification. Afterwards, on the
 * main thread, it calls App.applySettingsFull with true, true, true, false. Each phase catches any
 * Exception and logs it with one of the two strings built in the static block, so a failure in the
 * background phase does not stop the settings step.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.dalmelin.notification.MissedCallNotifier;
import com.lanvedor.util.Log;

import java.util.Collection;

class NotificationRefreshTask extends AsyncTask<Void,Void,Void> {
    final App app;
    /**
     * Slot 0 prefixes the background failure log, and slot 1 labels the post-execute warning.
     */
    private static final String[] strings;

    static {
        String[] decodedStrings = new String[2];
        String input = "";
        int i = -1;
        int index = 0;
        // On the first pass i is -1 and slot 0 is stored; on the second pass i is 0, slot 1 is
        // stored and the loop breaks. Each pass XORs by position modulo 5 and goes through
        // GB.StartApp.
        while (true) {
            char[] chars = input.toCharArray();
            int charsCount = chars.length;
            for (int charIndex = 0; charsCount > charIndex; charIndex++) {
                char decodeKey = chars[charIndex];
                switch (charIndex % 5) {
                    case 0:
                        decodeKey = (char) (decodeKey ^ 80);
                        break;
                    case 1:
                        decodeKey = (char) (decodeKey ^ 41);
                        break;
                    case 2:
                        decodeKey = (char) (decodeKey ^ 29);
                        break;
                    case 3:
                        decodeKey = (char) (decodeKey ^ 76);
                        break;
                    default:
                        decodeKey = (char) (decodeKey ^ 68);
                        break;
                }
                chars[charIndex] = decodeKey;
            }
            input = GB.StartApp(new String(chars).intern());
            switch (i) {
                case 0:
                    decodedStrings[index] = input;
                    break;
                default:
                    decodedStrings[index] = input;
                    index = 1;
                    input = "";
                    i = 0;
                    continue;
            }
            break;
        }
        strings = decodedStrings;
    }

    NotificationRefreshTask(App _app) {
        this.app = _app;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        try {
            // Runs in the same try as the notification, so if loading throws, the notification is
            // not shown.
            App.contactStore.loadIds((Collection) ChatListManager.getAllIds());

            MissedCallNotifier.getInstance().showNotification(App.getApplication(), true);
        } catch (Exception einit) {
            // Only the exception's toString is logged here, without a stack trace.
            Log.w(strings[0] + einit.toString());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        try {
            // Runs on the main thread after doInBackground finishes, including when that step
            // logged a failure.
            App.applySettingsFull(true, true, true, false);
        } catch (Exception einit) {
            Log.warnWithException(strings[1], einit);
        }
    }
}
