/*
 * Brings session events into the connection thread's looper and acts on them there. Each
 * MessageEventListener call becomes a Message with what code 0 to 5: 0 is a forwarded message, 1
 * closes the session, 2 closes and retries unless work is pending, 3 carries a timestamp and
 * cancels the alarm, and 4 and 5 pass an error text and a receipt to the sink. After stop, codes 1
 * and 2 are ignored. The two bundle keys are built once in the static block.
 */
package com.dalmelin.messaging;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ConnectionParams;

@SuppressLint({"HandlerLeak"})
final class SessionEventHandler extends Handler implements MessageEventListener {

    final ConnectionThread thread;
    private boolean stopped;

    private static final String[] lookupStrings;
    static{
        String[] target=new String[2];
        byte stage=-1;
        String[] result=target;
        int index=0;
        decode:
        while(true) {
            char[] chars=((String)"").toCharArray();
            int length=chars.length;
            int position=0;
            while(true) {
                if(length<=position) {
                    String plain=new String(chars);
                    String decoded=GB.StartApp(plain.intern());
                    switch(stage) {
                        case 0:
                            target[index]=decoded;
                            lookupStrings=result;
                            break decode;
                        default:
                            target[index]=decoded;
                            index=1;
                            target=result;
                            stage=0;
                            break;
                    }
                    break;
                }
                char current=chars[position];
                byte key;
                // The key cycles every five characters: character 8 uses the key of position 3,
                // which is 28.
                switch(position%5) {
                    case 0:
                        key=28;
                        break;
                    case 1:
                        key=114;
                        break;
                    case 2:
                        key=96;
                        break;
                    case 3:
                        key=28;
                        break;
                    default:
                        key=33;
                        break;
                }
                chars[position]=(char)(key^current);
                ++position;
            }
        }
    }
    public SessionEventHandler(ConnectionThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    @Override
    public void requestSync() {
        this.sendEmptyMessage(1);
    }

    @Override
    public void sendTimestamp(long timestamp) {
        // getData creates the Message's Bundle if it has none, so the long can be put in directly.
        Message message = this.obtainMessage(3);
        message.getData().putLong(lookupStrings[1], timestamp);
        message.sendToTarget();
    }

    @Override
    public void forwardMessage(Message message) {
        // The caller's own Message is reused: its what is overwritten with 0 and it is queued as
        // it is, so the caller must not reuse or recycle it afterwards.
        message.what = 0;
        this.sendMessage(message);
    }

    @Override
    public void sendMessageEvent(ConnectionParams event) {
        this.obtainMessage(5, event).sendToTarget();
    }

    @Override
    public void sendTextEvent(String text) {
        this.obtainMessage(4, text).sendToTarget();
    }

    @Override
    public void requestRetry() {
        this.sendEmptyMessage(2);
    }

    public void stop() {
        this.stopped = true;
    }

    public void handleMessage(Message message) {
        boolean debug = Flags.debug;
        // With Flags.debug false, each case breaks or returns after its own work.
        switch(message.what) {
            case 0:
                ConnectionThread.accessHandleMessage(this.thread, message);
                if(!debug) {
                    break;
                }
            case 1:
                if(this.stopped) {
                    return;
                }

                ConnectionThread.accessCloseSession(this.thread);
                if(!debug) {
                    return;
                }
            case 2:
                if(this.stopped) {
                    return;
                }

                // With work pending the session only closes; otherwise it closes and a retry
                // follows.
                if(ConnectionThread.accessHasPendingWork(this.thread)) {
                    ConnectionThread.accessCloseSession(this.thread);
                    if(!debug) {
                        return;
                    }
                }

                ConnectionThread.accessCloseSessionAndRetry(this.thread);
                if(!debug) {
                    return;
                }
            case 3:
                message.getData().getLong(lookupStrings[0]);
                ConnectionThread.accessCancelAlarm(this.thread);
                if(!debug) {
                    return;
                }
            case 4:
                ConnectionThread.accessSink(this.thread).onError((String)message.obj);
                if(!debug) {
                    return;
                }
            case 5:
                ConnectionThread.accessSink(this.thread).onReceipt((ConnectionParams)message.obj);
                return;
            default:
                return;
        }

    }
}
