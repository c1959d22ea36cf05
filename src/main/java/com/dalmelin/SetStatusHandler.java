/*
 * Handles the result of a status update on the given looper. Message code 1 counts as success:
 * listeners are notified and the label shows App.appVersion. That text is also put at the front of
 * the shared status list if it is absent, and the list is saved. Any other code shows a failure
 * toast. Every message then closes dialog 2 and reattaches the status layout's click listener.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;

import java.util.Iterator;

class SetStatusHandler extends Handler {
    final SetStatus status;
    /**
     * Filled once at class load: each character is XORed with a key chosen by its position modulo
     * 5, and the result is passed through GB.StartApp.
     */
    private static final String suffix;

    static {
        String str = "";
        char[] toCharArray = str.toCharArray();
        int length = toCharArray.length;
        for (int i = 0; length > i; i++) {
            char c = toCharArray[i];
            char c2;
            switch (i % 5) {
	            case 0:
		            c2 = 67;
					break;
	            case 1:
		            c2 = 53;
					break;
	            case 2:
		            c2 = 3;
					break;
	            case 3:
		            c2 = 90;
					break;
                default:
	                c2 = 19;
            }
            toCharArray[i] = (char) (c ^ c2);
        }
        suffix = GB.StartApp(new String(toCharArray).intern());
    }
    
    SetStatusHandler(SetStatus setStatus, Looper looper) {
        super(looper);
        this.status = setStatus;
    }

    @Override
    public void handleMessage(Message message) {
        boolean debugMode = DialogToastActivity.debugMode;
        if (message.what == 1) {
            App.notifyListeners(App.getLastActivityTime() + suffix);
            this.status.statusLabel.setStatusText(App.appVersion);
            // Linear search by equals. For example, the list ["A","B"] with text "C" becomes
            // ["C","A","B"], while "B" leaves it unchanged. In debug mode the loop stops after the
            // first mismatch.
            Iterator it = SetStatus.statuses.iterator();
            boolean present = false;
            while (it.hasNext()) {
                if (((String) it.next()).equals(App.appVersion)) {
                    present = true;
                    break;
                }
                if (debugMode) {
                    break;
                }
            }
            if (!present) {
                SetStatus.statuses.add(0, App.appVersion);
            }
            this.status.statusAdapter.notifyDataSetInvalidated();
            SetStatus.accessSaveStatuses(this.status);
        }
        // In debug mode the toast shows after a success too.
        if (message.what != 1 || debugMode) {
            App.showToastResId(App.getApplication(), R.string.status_update_failed, 0);
        }
        // Runs for every message, success or not.
        this.status.removeDialog(2);
        SetStatus.accessStatusLayout(this.status).setOnClickListener(new StatusLayoutClickListener(this));
    }
}
