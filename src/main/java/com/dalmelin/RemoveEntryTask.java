/*
 * Finishing step for an EncryptedSendTask. It logs the flag and removes the owner's jid from the
 * app's activeJids. It then posts a PrefixedValue for that jid on the default EventBus. It starts
 * the next pending task only when the flag is true.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class RemoveEntryTask implements Runnable {
    private static final String tag;
    final EncryptedSendTask owner;
    private final boolean flag;

    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (true) {
            int i2;
            if (length > i) {
                char c = charArray[i];
                switch (i % 5) {
                    case 0:
                        i2 = 116;
                        break;
                    case 1:
                        i2 = 100;
                        break;
                    case 2:
                        i2 = 113;
                        break;
                    case 3:
                        i2 = 122;
                        break;
                    default:
                        i2 = 11;
                        break;
                }
                charArray[i] = (char) (i2 ^ c);
                i++;
            } else {
                tag = GB.StartApp(new String(charArray).intern());
                break;
            }
        }
    }


    RemoveEntryTask(EncryptedSendTask encryptedSendTask, boolean flag) {
        this.owner = encryptedSendTask;
        this.flag = flag;
    }

    @Override
    public void run() {
        Log.i(tag + flag);
        // Removed before the event is posted, so subscribers already see the jid gone from
        // activeJids.
        ServerCallbacks.getApp(this.owner.owner).activeJids.remove(this.owner.jid);
        de.greenrobot.event.EventBus.getDefault().post(new PrefixedValue(this.owner.jid));
        if (this.flag) {
            // With flag false, nothing further is started here.
            App.startPendingTask();
        }
    }
}
