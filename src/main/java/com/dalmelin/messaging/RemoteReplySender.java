/*
 * Relays CallbackListener events through a Messenger, sending one Message per event with the same
 * Bundle as obj. The what codes are 0 for progress (the value goes in arg1), 1 for data, 2 for
 * start and 3 for stop. A RemoteException from send is logged with one of the lookupStrings and
 * then dropped, so it never reaches the caller. A Bundle is used as obj because a Message crossing
 * processes through a Messenger needs a Parcelable obj.
 */
package com.dalmelin.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.CallbackListener;
import com.lanvedor.util.Log;

class RemoteReplySender implements CallbackListener {

    /**
     * Held for reference only; no method here reads it.
     */
    final ReplyRouter owner;
    /**
     * Shared by every reply, so entries that onData adds stay on the messages sent after it.
     */
    final Bundle data;
    final Messenger replyTo;


    /**
     * Six strings built at class load: index 0 is the stop error text, 1 and 2 the Bundle keys for
     * text and value, 3 to 5 the data, start and progress error texts.
     */
    private static final String[] lookupStrings;
    static{
        // Each pass fills the next slot: stage -1 stores index 0, stage 0 stores index 1, up to
        // stage 4, which stores index 5 and publishes the array.
        String[] target=new String[6];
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
                            index=2;
                            target=result;
                            stage=1;
                            break;
                        case 1:
                            target[index]=decoded;
                            index=3;
                            target=result;
                            stage=2;
                            break;
                        case 2:
                            target[index]=decoded;
                            index=4;
                            target=result;
                            stage=3;
                            break;
                        case 3:
                            target[index]=decoded;
                            index=5;
                            target=result;
                            stage=4;
                            break;
                        case 4:
                            target[index]=decoded;
                            lookupStrings=result;
                            break decode;
                        default:
                            target[index]=decoded;
                            index=1;
                            target=result;
                            stage=0;
                    }
                    break;
                }
                char current=chars[position];
                byte key;
                // The key comes from position % 5 among five constants, so position 8 uses the
                // case-3 key.
                switch(position%5) {
                    case 0:
                        key=50;
                        break;
                    case 1:
                        key=119;
                        break;
                    case 2:
                        key=101;
                        break;
                    case 3:
                        key=124;
                        break;
                    default:
                        key=83;
                }
                chars[position]=(char)(key^current);
                ++position;
            }
        }
    }

    RemoteReplySender(ReplyRouter owner, Bundle data, Messenger replyTo) {
        this.owner = owner;
        this.data = data;
        this.replyTo = replyTo;
    }

    @Override
    public void onStart() {
        try {
            // The null target is allowed because Messenger.send delivers to the Messenger's own
            // handler.
            this.replyTo.send(Message.obtain(null, 2, this.data));
        } catch (RemoteException e) {
            Log.errorWithException(lookupStrings[4], e);
        }
    }

    @Override
    public void onProgress(int progress) {
        try {
            Messenger messenger;
            byte what;
            Handler handler;
            Message reply;
            messenger = this.replyTo;
            what = 0;
            handler = null;
            // Progress goes in arg1 and arg2 is left at 0; the Bundle rides along unchanged.
            reply = Message.obtain(handler, what, progress, 0, this.data);
            messenger.send(reply);
        } catch (RemoteException e) {
            Log.errorWithException(lookupStrings[5], e);
        }
    }

    @Override
    public void onData(long value, String text) {
        try {
            // Writing into the shared Bundle before sending means an earlier text or value under
            // the same key is overwritten.
            this.data.putString(lookupStrings[1], text);
            this.data.putLong(lookupStrings[2], value);
            Messenger messenger = this.replyTo;
            Handler handler = null;
            Message reply = Message.obtain(handler, 1, this.data);
            messenger.send(reply);
        } catch(RemoteException e) {
            Log.errorWithException(lookupStrings[3], e);
        }
    }

    @Override
    public void onStop() {
        try {
            Messenger messenger = this.replyTo;
            Handler handler = null;
            Message reply = Message.obtain(handler, 3, this.data);
            messenger.send(reply);
        } catch (RemoteException e) {
            Log.errorWithException(lookupStrings[0], e);
        }
    }
}
