/*
 * Runs the outcome messages of the number check on the ChangeNumber screen. Code 1 is a match,
 * which submits the change or first shows dialog 2. Code 2 reports a mismatch, and codes 3 and 4
 * show dialog 109. Each case logs a line from a static four-string table and dismisses dialog 1.
 * Cases 1, 2 and 4 also cancel any queued message 4, so it cannot be handled after an outcome has
 * already been processed.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ChangeNumberHandler extends Handler {
    private static final String[] logMessages;
    final ChangeNumber changeNumber;

    ChangeNumberHandler(ChangeNumber changeNumber, Looper looper) {
        super(looper);
        this.changeNumber = changeNumber;
    }

    public void handleMessage(Message message) {
        boolean debugMode = DialogToastActivity.debugMode;
        switch (message.what) {
            case 1:
                Log.w(logMessages[2]);
                ChangeNumber.getHandler(this.changeNumber).removeMessages(4);
                this.changeNumber.removeDialog(1);
                // A country that differs from EnterPhoneNumber.countryCode stops here with dialog
                // 2, and the change is not submitted.
                if (!ChangeNumber.getDetectedCountry().equals(EnterPhoneNumber.countryCode)) {
                    this.changeNumber.showDialog(2);
                    if (!debugMode) {
                        return;
                    }
                }
                ChangeNumber.submitChange(this.changeNumber);
                if (!debugMode) {
                    return;
                }
            case 2:
                Log.w(logMessages[3]);
                ChangeNumber.getHandler(this.changeNumber).removeMessages(4);
                this.changeNumber.removeDialog(1);
                // The mismatch is reported by passing the delete_account_mismatch string to
                // onIndexChanged.
                this.changeNumber.onIndexChanged(R.string.delete_account_mismatch);
                if (!debugMode) {
                    return;
                }
            case 3:
                // Unlike the other cases, this one leaves any queued message 4 in place.
                Log.e(logMessages[1]);
                this.changeNumber.removeDialog(1);
                this.changeNumber.showDialog(109);
                if (!debugMode) {
                    return;
                }
            case 4:
                Log.e(logMessages[0]);
                ChangeNumber.getHandler(this.changeNumber).removeMessages(4);
                this.changeNumber.removeDialog(1);
                this.changeNumber.showDialog(109);
                break;
            // Codes other than 1 to 4 are ignored.
            default:
                return;
        }
    }

    static {
        String[] strings = new String[4];
        String[] encoded = {"", "", "", ""};
        // Each log string is rebuilt by XORing every char with one of five keys picked by index
        // modulo 5, then passed through GB.StartApp.
        for (int index = 0; index < encoded.length; index++) {
            char[] cArr = encoded[index].toCharArray();
            for (int i = 0; cArr.length > i; i++) {
                char c = cArr[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 86;
                        break;
                }
                cArr[i] = (char) (key ^ c);
            }
            strings[index] = GB.StartApp(new String(cArr).intern());
        }
        logMessages = strings;
    }
}
