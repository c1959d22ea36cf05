/*
 * Sends the terms opt-out request in the background and reports the result on the settings screen.
 * doInBackground waits on the future from App.sendPresenceUpdate and records -1 in errorCode when
 * waiting fails. onPostExecute resets the account screen, refreshes its share info and shows one
 * toast for the outcome.
 */
package com.dalmelin;

import android.content.Context;
import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.concurrent.ExecutionException;

class TosOptOutTask extends AsyncTask<Void, Integer, Void> {
    private static final String label;
    final SettingsAccount account;
    Integer errorCode;

    static {
        // The log tag is computed once: characters are XORed with a key cycling by index modulo 5,
        // interned and passed through GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (length > i) {
            int key;
            char c = charArray[i];
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 7;
                    break;
            }
            charArray[i] = (char) (key ^ c);
            i++;
        }
        String decoded = new String(charArray).intern();
        label = GB.StartApp(decoded);
    }

    TosOptOutTask(SettingsAccount account) {
        this.account = account;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // get() blocks until the request completes, which is why it runs on the background
            // thread and not the UI thread.
            App.sendPresenceUpdate(true, new ProgressIntSetter(this)).get();
        } catch (ExecutionException e) {
            Log.logInfoException(label, e);
            // Both wait failures map to -1, which onPostExecute reports as a connectivity problem.
            this.errorCode = Integer.valueOf(-1);
        } catch (InterruptedException e2) {
            Log.logInfoException(label, e2);
            this.errorCode = Integer.valueOf(-1);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        boolean debugMode = DialogToastActivity.debugMode;
        // The screen is reset and refreshed before any toast, whatever the outcome.
        this.account.onReset();
        SettingsAccount.refreshShareAccountInfo(this.account);
        if (this.errorCode != null) {
            // For 405, the stored opt-out flag is set to false and the too-late message is shown.
            if (this.errorCode.intValue() == 405) {
                DeviceUtils.setOptOutFlag(this.account.getBaseContext(), false);
                App.showActivityToast((Context) this.account, R.string.tos_optout_too_late, 1);
                if (!debugMode) {
                    return;
                }
            }
            // Any other non-null code, including -1 from a failed wait, shows the no-internet
            // message.
            App.showToastResId(this.account.getBaseContext(), R.string.no_internet_message, 1);
            if (!debugMode) {
                return;
            }
        }
        // A null errorCode counts as success and gives the confirmation toast.
        App.showToastResId(this.account.getBaseContext(), R.string.tos_optout_confirmation, 1);
    }
}
