/*
 * Unpacks an Android Message whose obj is a Bundle into a plain holder of jid, key, flags and VoIP
 * options. fromMessage reads all four fields. fromMessageLite reads only jid and key, so flags
 * stays 0 and voipOptions null. The Bundle keys come from a six-entry string table filled in the
 * static block; each method uses its own slots.
 */
package com.dalmelin.messaging;

import android.os.Bundle;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.protocol.VoipOptions;

public class MessageData {
    public String key;
    public int flags;
    public String jid;
    public VoipOptions voipOptions;

    private static final String[] STRINGS;
    static {
        // Decodes the string table used by this class.
        String[] strings = new String[6];
        String encoded = "";
        int state = -1;
        String[] target = strings;
        int index = 0;
        // Each pass XORs with a mask that repeats every five positions and passes the text to
        // GB.StartApp. The state runs from -1 to 4, filling slots 0 through 5 in order before
        // STRINGS is published.
        while (true) {
            char[] chars = encoded.toCharArray();
            for(int pos = 0,length = chars.length; length > pos; pos++) {
                switch(pos % 5) {
                    case 0:
                        chars[pos] ^= '^';
                        break;
                    case 1:
                        chars[pos] ^= 31;
                        break;
                    case 2:
                        chars[pos] ^= 127;
                        break;
                    case 3:
                        chars[pos] ^= 6;
                        break;
                    default:
                        chars[pos] ^= 127;
                        break;

                }
            }
            Object text = new String(chars);

            String decoded = GB.StartApp(((String) text).intern());
            switch(state) {
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = strings;
                    state = 0;
                    continue;
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = strings;
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = strings;
                    state = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = strings;
                    state = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    encoded = "";
                    index = 5;
                    target = strings;
                    state = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    STRINGS = strings;
                    break;
            }
            break;
        }

    }

    /**
     * Returns null when there is no message or no payload. A non-Bundle obj throws
     * ClassCastException.
     */
    public static MessageData fromMessage(Message message) {
        if (message == null || message.obj == null) {
            return null;
        }
        Bundle bundle = (Bundle) message.obj;
        // The class loader has to be set before getParcelable. Without it, the Bundle cannot find
        // this app's Parcelable classes while unparceling.
        bundle.setClassLoader(ParcelableMessage.class.getClassLoader());
        MessageData messageData = new MessageData();
        // A missing entry makes getParcelable return null, and the chained getMessage call then
        // throws NullPointerException.
        messageData.jid = ((ParcelableMessage) bundle.getParcelable(STRINGS[0])).getMessage().name;
        messageData.key = bundle.getString(STRINGS[2]);
        // getInt yields 0 and getString yields null when the key is absent, so those two fields
        // never throw.
        messageData.flags = bundle.getInt(STRINGS[1]);
        // Unlike key and flags, an absent options entry throws NullPointerException here.
        messageData.voipOptions = ((VoipOptionsParcelable) bundle.getParcelable(STRINGS[3])).toVoipOptions();
        return messageData;
    }

    public static MessageData fromMessageLite(Message message) {
        if (message == null || message.obj == null) {
            return null;
        }
        Bundle bundle = (Bundle) message.obj;
        bundle.setClassLoader(ParcelableMessage.class.getClassLoader());
        MessageData messageData = new MessageData();
        messageData.jid = ((ParcelableMessage) bundle.getParcelable(STRINGS[4])).getMessage().name;
        // The key comes from slot 5, not slot 2 as in fromMessage, so the two methods read
        // separate Bundle keys.
        messageData.key = bundle.getString(STRINGS[5]);
        return messageData;
    }
}
