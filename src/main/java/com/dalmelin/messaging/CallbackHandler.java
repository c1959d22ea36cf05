/*
 * Moves MessageCallback events onto the looper of a MessageQueueThread so that the work runs there
 * and not on the caller's thread. Each callback posts a Message tagged with a what code: 0 for an
 * incoming Connection, 1 for connected, 2 for an incoming message. handleMessage then routes each
 * code to a static MessageQueueThread method, passing the owning service. The log tag is built
 * once, in the static block, before any handler exists.
 */
package com.dalmelin.messaging;

import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.Connection;
import com.lanvedor.util.Log;

final class CallbackHandler extends Handler implements MessageCallback {

    /**
     * Owning thread, passed to every MessageQueueThread call so that those static methods act on
     * this instance.
     */
    final MessageQueueThread service;

    private static final String logTag;
    static{
        char[] chars = ((String) "").toCharArray();
        int length = chars.length;

        int position;
        char current;
        byte key;
        // Each character is XORed with one of five constants chosen by position % 5, so position 7
        // uses the case-2 key. The result goes through GB.StartApp to form the tag.
        for(position = 0; length > position; ++position) {
            current = chars[position];
            switch(position % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 57;
            }

            chars[position] = (char)(current ^ key);
        }

        String plain = new String(chars);
        logTag = GB.StartApp(plain.intern());
    }

    public CallbackHandler(MessageQueueThread thread) {
        // Binding to the thread's looper makes every posted message run on that thread, so the
        // thread's looper must already exist when this is built.
        super(thread.getLooper());
        this.service = thread;
    }

    @Override
    public void onConnected() {
        this.sendEmptyMessage(1);
    }

    @Override
    public void onIncomingMessage(Message message) {
        // The caller's Message is reused and its what is overwritten with 2, so the caller must
        // not touch or recycle it once it is queued.
        message.what = 2;
        this.sendMessage(message);
    }

    @Override
    public void onIncoming(Connection connection) {
        // Takes a pooled Message with what 0 and the connection in obj, which handleMessage casts
        // back.
        this.obtainMessage(0, connection).sendToTarget();
    }

    public void handleMessage(Message message) {
        boolean debug = Flags.debug;
        // The missing breaks are meant. With Flags.debug false, each code runs only its own step.
        // With it true, code 0 runs handleConnection, resumeQueue and dispatchMessage in turn, and
        // code 1 runs resumeQueue and dispatchMessage.
        switch(message.what) {
            case 0:
                Log.i(logTag);
                MessageQueueThread.handleConnection(this.service, (Connection)message.obj);
                if(!debug) {
                    break;
                }
            case 1:
                MessageQueueThread.resumeQueue(this.service);
                if(!debug) {
                    return;
                }
            case 2:
                MessageQueueThread.dispatchMessage(this.service, message);
        }

    }
}
