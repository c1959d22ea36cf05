/*
 * Finishes a phone-number change for the current user. When App.getMe returns a record, it stores
 * that user's jid as the pending number and logs the previous pending country-code value with the
 * current jid. It then replaces that value with a jid built from cc and number, sends message 7 to
 * the change-number UI handler, deletes the key backup and the change file, and restarts. With no
 * user record it logs a warning and still deletes the key backup.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class ChangeNumberRunnable2 implements Runnable {
    private static final String[] strings;

    static {
        // Fills a three-entry string table in order. Each pass XORs the characters with a key that
        // repeats every five positions, runs the result through GB.StartApp and stores it. Stage
        // starts at -1 and the loop stops after the pass with stage 1, so indexes 0, 1 and 2 are
        // filled.
        String[] result = new String[3];
        String s = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 101;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            result[index] = GB.StartApp(new String(chars).intern());
            if (stage == 1) {
                break;
            }
            s = "";
            index++;
            stage++;
        }
        strings = result;
    }

    @Override
    public void run() {
        App.Me me = App.getMe();
        if (me != null) {
            ChangeNumber.setPendingNumber(me.jabber_id);
            // This runs before setPendingCc below, so the log shows the value that was pending
            // before this change.
            Log.i(strings[1] + ChangeNumber.getPendingCc() + strings[0] + App.me.jabber_id);
            ChangeNumber.setPendingCc(VerifySms.buildJid(me.cc, me.number));
            ChangeNumber.getUiHandler().sendEmptyMessage(7);
            KeyBackupHelper.deleteKeyBackup();
            App.deleteChangeFile();
            ChangeNumber.resetAndRestart(App.getApplication(), true);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        Log.w(strings[2]);
        KeyBackupHelper.deleteKeyBackup();
    }
}
