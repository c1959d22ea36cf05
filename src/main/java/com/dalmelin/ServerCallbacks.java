/*
 * Receives protocol events from the messaging connection and turns them into log lines and
 * background work. Most callbacks log a message built from the string table, then hand a task to
 * AddressResolver.executor, passing this object so the task can reach the resolver and the App.
 * State is limited to the application context, the AddressResolver for it and the App, all fixed
 * at construction. The sixteen log strings are built once in the static block. Removals and
 * non-406 errors change App.activeJids directly on the calling thread, and onReset only logs.
 */
package com.dalmelin;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gb.atnfas.GB;
import com.dalmelin.messaging.ProtocolEventListener;
import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.ConnectionParams;
import com.lanvedor.util.Log;

final class ServerCallbacks implements ProtocolEventListener {
    /**
     * Sixteen log fragments; each callback below concatenates its own fixed entries with the jid
     * or code it receives.
     */
    private final static String[] strings;
    /**
     * Obtained once from AddressResolver.getInstance with the application context and shared by
     * every event.
     */
    private final AddressResolver manager;
    private final Context context;
    private final App app;

    // XOR-decode the obfuscated string table
    static {

        // Sixteen slots; each pass of the loop below builds one string and writes the slot that
        // storeIndex points at.
        String[] strings_ = new String[16];

        // whatIndex starts at -1, so the default branch fills slot 0 and moves on to 0 and 1.
        // After that, case n fills slot n+1 and advances to n+1 and n+2, until case 14 fills slot
        // 15 and breaks out.
        int whatIndex = -1;
        String stringToXor = "";
        String[] stringsFinal = strings_;
        int storeIndex = 0;
        while (true) {
            char[] chars = stringToXor.toCharArray();
            int length = chars.length;
            for (int index = 0; length > index; index++) {
                char c = chars[index];
                // The XOR value is chosen by index modulo 5; for example, indexes 2, 7 and 12
                // share the third value.
                int i = index % 5;
                int xorCode = 0;
                int c1 = 84;
                switch (i) {
                    case 0: {
                        c1 = 84;
                        break;
                    }
                    case 1: {
                        c1 = 54;
                        break;
                    }
                    case 2: {
                        c1 = 118;
                        break;
                    }
                    case 3: {
                        c1 = 74;
                        break;
                    }
                    default: {
                        c1 = 31;
                        break;
                    }
                }
                xorCode = c ^ c1;
                chars[index] = (char)xorCode;
            }
            String localString = new String(chars);
            String binaryString = localString.intern();
            localString = GB.StartApp(binaryString);
            switch (whatIndex) {
                case 0: {
                    strings_[storeIndex] = localString;
                    whatIndex = 1;
                    storeIndex = 2;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
                case 1: {
                    strings_[storeIndex] = localString;
                    whatIndex = 2;
                    storeIndex = 3;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
                case 2: {
                    strings_[storeIndex] = localString;
                    whatIndex = 3;
                    storeIndex = 4;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
                case 3: {
                    strings_[storeIndex] = localString;
                    whatIndex = 4;
                    storeIndex = 5;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
                case 4: {
                    strings_[storeIndex] = localString;
                    whatIndex = 5;
                    storeIndex = 6;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 5: {
                    strings_[storeIndex] = localString;
                    whatIndex = 6;
                    storeIndex = 7;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 6: {
                    strings_[storeIndex] = localString;
                    whatIndex = 7;
                    storeIndex = 8;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 7: {
                    strings_[storeIndex] = localString;
                    whatIndex = 8;
                    storeIndex = 9;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 8: {
                    strings_[storeIndex] = localString;
                    whatIndex = 9;
                    storeIndex = 10;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 9: {
                    strings_[storeIndex] = localString;
                    whatIndex = 10;
                    storeIndex = 11;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 10: {
                    strings_[storeIndex] = localString;
                    whatIndex = 11;
                    storeIndex = 12;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 11: {
                    strings_[storeIndex] = localString;
                    whatIndex = 12;
                    storeIndex = 13;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 12: {
                    strings_[storeIndex] = localString;
                    whatIndex = 13;
                    storeIndex = 14;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 13: {
                    strings_[storeIndex] = localString;
                    whatIndex = 14;
                    storeIndex = 15;
                    stringToXor = "";
                    strings_ = stringsFinal;
                    continue;
                }
                case 14: {
                    strings_[storeIndex] = localString;
                    break;
                }
                default: {
                    strings_[storeIndex] = localString;
                    stringToXor = "";
                    storeIndex = 1;
                    whatIndex = 0;
                    strings_ = stringsFinal;
                    continue;
                }
            }
            break;
        }

        strings = strings_;
    }

    public ServerCallbacks(final @NonNull Context context, final @NonNull App app) {
        // Keeping the application context rather than the one passed in stops this long-lived
        // listener from holding on to an activity.
        this.context = context.getApplicationContext();
        this.manager = AddressResolver.getInstance(this.context);
        this.app = app;
    }
    
    /**
     * Package-level static accessors for the private resolver and App fields, for code that is
     * handed this object, such as the tasks created below.
     */
    static AddressResolver getManager(final ServerCallbacks serverCallbacks) {
        return serverCallbacks.manager;
    }
    
    static App getApp(final ServerCallbacks serverCallbacks) {
        return serverCallbacks.app;
    }

    private void dispatchMessage(final ConnectionParams params) {
        // Connection parameters are not processed on the callback thread; a ConnectionStatusTask
        // is queued on the shared executor instead.
        AddressResolver.executor.execute(new ConnectionStatusTask(this, params));
    }

    /**
     * Package-level static entry to computeLengths for code holding a ServerCallbacks instance.
     */
    static int[] toIntArray(final ServerCallbacks serverCallbacks, final byte[][] values) {
        return serverCallbacks.computeLengths(values);
    }
    
    /**
     * Reads a 3-byte big-endian value from the start of each inner array, giving one int per
     * array: bytes 0x00 0x01 0x02 give 258. Each inner array needs at least three bytes, and an
     * empty outer array yields an empty result.
     */
    private int[] computeLengths(final byte[][] values) {
        final boolean debugMode = DialogToastActivity.debugMode;
        final int[] result = new int[values.length];

        int index = 0;
        while(index < values.length) {
            result[index] = org.whispersystems.libsignal.util.ByteUtil.byteArrayToMedium(values[index], 0);
            ++index;

            if (debugMode) break;
        }

        return result;
    }

    static void refresh(final ServerCallbacks serverCallbacks) {
        serverCallbacks.resetState();
    }

    /**
     * The resolver is reset before App.postConnectionState is called; both run on the caller's
     * thread.
     */
    private void resetState() {
        this.manager.reset();
        this.app.postConnectionState();
    }

    @Override
    public void onConnect() {
        // Connecting only logs and queues a ScheduledResetTask; no other work happens on the
        // callback thread.
        Log.i(strings[12]);
        AddressResolver.executor.execute(new ScheduledResetTask(this));
    }
    
    @Override
    public void onError(final int code) {
        // Code 406 is handled on its own: it logs with strings 7 and 11, queues a
        // LocationUpdateRunnable and returns without touching activeJids.
        if (code == 406) {
            Log.e(strings[7] + code + strings[11]);
            AddressResolver.executor.execute(new LocationUpdateRunnable(this));

            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // Every other code logs with strings 9 and 10 and removes the user's own jid, with
        // strings[8] appended, from activeJids.
        Log.e(strings[9] + code + strings[10]);
        this.app.activeJids.remove(App.getSelfUser() + strings[8]);
    }
    
    @Override
    public void onAck(final ConnectionParams params, final int code) {
        // The ack code is only logged; the params go to the executor through dispatchMessage.
        Log.i(strings[13] + code);
        this.dispatchMessage(params);
    }
    
    @Override
    public void onPresence(final String jid) {
        // A presence event queues a ProfileFetchRunnable for that same jid.
        Log.i(strings[14] + jid + strings[15]);
        AddressResolver.executor.execute(new ProfileFetchRunnable(this, jid));
    }
    
    @Override
    public void onRemoved(final String jid, final int code) {
        // The code is appended after the whole message, so the log reads strings[4], jid,
        // strings[3], code.
        final String message = strings[4] + jid + strings[3];
        Log.i(message + code);
        // Removal happens immediately on the callback thread, unlike the queued work of the other
        // callbacks.
        this.app.activeJids.remove(jid);
    }
    
    @Override
    public void onMessage(final String jid, final byte[] data, final byte[] extraData, final byte type, final ByteArrayTriple firstTriple, final ByteArrayTriple secondTriple) {
        Log.i(strings[2] + jid + strings[1]);
        // EncryptedSendTask takes extraData as its last argument although it is the third
        // parameter here, so keep that order when editing either side.
        AddressResolver.executor.execute(new EncryptedSendTask(this, jid, data, type, firstTriple, secondTriple, extraData));
    }
    
    @Override
    public void onNotification(final byte[] data, final byte type, final byte[] extraData, final byte[][] chunks, final byte[] tailData) {
        Log.i(strings[6]);
        // The notification values, chunks included, go to a DigestVerifyTask in the order type,
        // data, extraData, chunks, tailData.
        AddressResolver.executor.execute(new DigestVerifyTask(this, type, data, extraData, chunks, tailData));
    }
    
    @Override
    public void onClose() {
        Log.i(strings[5]);
        // Closing queues a ClearStoreRunnable on the shared executor.
        AddressResolver.executor.execute(new ClearStoreRunnable(this));
    }
    
    @Override
    public void onReset() {
        // Reset only logs; nothing is queued and no state changes.
        Log.i(strings[0]);
    }
}
