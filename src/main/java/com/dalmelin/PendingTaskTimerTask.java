/*
 * Acts as a timeout for one PendingRequest3: if the task has not finished when the timer fires, it
 * is marked cancelled, its resume task is posted to the App handler, and its key is dropped from
 * the pending map.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.TimerTask;

class PendingTaskTimerTask extends TimerTask {
    private static final String tag;
    PendingRequest3 task;

    public PendingTaskTimerTask(PendingRequest3 pendingRequest) {
        this.task = pendingRequest;
    }

    @Override
    public void run() {
        if (!task.finished) {
            Log.i(tag);
            task.cancelled = true;
            // run executes on the Timer's own thread; posting moves the resume task onto the
            // handler's thread.
            App.instance.getHandler().post(PendingRequest3.getResumeTask(task));
            PendingRequest3.pending.remove(task.key);
        }
    }

    static {
        // Builds tag by XORing each character with a key chosen by index modulo 5, interning the
        // text and passing it through GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 63;
                    break;
            }
            charArray[i] = (char) (key ^ c);
        }
        tag = GB.StartApp(new String(charArray).intern());
    }
}
