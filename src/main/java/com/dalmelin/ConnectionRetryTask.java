/*
 * Compares the store's local registration id with an expected value and posts a MessageSendTask4
 * to the app handler carrying the store's identity key, that id, the pre-keys and the signed
 * pre-key. When the ids match, the task is posted with false. Otherwise the task first logs
 * whether pre-keys exist and touches the signed pre-key if the store reports none, then posts with
 * true. Log texts come from a five-entry table filled once when the class loads.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.Token;
import com.lanvedor.util.Log;

class ConnectionRetryTask implements Runnable {
    /**
     * Five log fragments indexed 0 to 4; run() uses slots 4, 3 and 1 for the match message, 2 for
     * the pre-key check and 0 for the missing signed pre-key.
     */
    private static final String[] labels;
    final MessageEventHandler owner;
    final int attemptCount;
    final Token payload;
    final long timestamp;
    final int expectedVersion;

    static {
        // The loop is a small state machine: state -1 stores slot 0, then states 0, 1, 2 and 3
        // store slots 1, 2, 3 and 4. Each pass fills one entry in order, and case 3 leaves the
        // loop after the fifth.
        String[] result = new String[5];
        String source = "";
        int index = 0;
        String[] target = result;
        int state = -1;
        while (true) {
            char[] charArray = source.toCharArray();
            int length = charArray.length;
            int j = 0;
            while (length > j) {
                int key;
                char c = charArray[j];
                // The key cycles through five values by character index, for example index 7 gives
                // 7 % 5 = 2 and key 56.
                switch (j % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 67;
                        break;
                    default:
                        key = 93;
                        break;
                }
                charArray[j] = (char) (key ^ c);
                j++;
            }
            // Every decoded piece goes through GB.StartApp before it is stored in the table.
            String decoded = GB.StartApp(new String(charArray).intern());
            switch (state) {
                case 0:
                    target[index] = decoded;
                    source = "";
                    index = 2;
                    target = result;
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    source = "";
                    index = 3;
                    target = result;
                    state = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    index = 4;
                    target = result;
                    source = "";
                    state = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    break;
                default:
                    target[index] = decoded;
                    source = "";
                    index = 1;
                    target = result;
                    state = 0;
                    continue;
            }
            break;
        }
        labels = result;
    }

    ConnectionRetryTask(MessageEventHandler owner, int attemptCount, Token payload, long timestamp, int expectedVersion) {
        this.owner = owner;
        this.attemptCount = attemptCount;
        this.payload = payload;
        this.timestamp = timestamp;
        this.expectedVersion = expectedVersion;
    }

    @Override
    public void run() {
        // The id is read once and reused for the comparison, the log and the posted task, so all
        // three see the same value.
        int sndv = MessageEventHandler.getStore(this.owner).getLocalRegistrationId();
        boolean changedToConnected;
        if (sndv == this.expectedVersion) {
            // The message is assembled as labels[4], id, labels[3], expected value, labels[1].
            Log.i(labels[4] + sndv + labels[3] + this.expectedVersion + labels[1]);
            MessageEventHandler.getApp(this.owner).getHandler().post(new MessageSendTask4(this, MessageEventHandler.getStore(this.owner).getIdentityKey(), sndv, MessageEventHandler.getStore(this.owner).getPreKeys(), MessageEventHandler.getStore(this.owner).getSignedPreKey(), false));
            return;
        }
        // Used only for logging; the posted task still receives getPreKeys() whatever this
        // reports.
        changedToConnected = MessageEventHandler.getStore(this.owner).hasPreKeys();
        Log.i(labels[2] + changedToConnected);
        if (!MessageEventHandler.getStore(this.owner).hasSignedPreKey()) {
            Log.i(labels[0]);
            // Called for its effect only; the return value is discarded, and the signed pre-key is
            // read again for the task below.
            MessageEventHandler.getStore(this.owner).getSignedPreKey();
        }
        // Both paths read the store's keys at post time and differ only in the final boolean.
        MessageEventHandler.getApp(this.owner).getHandler().post(new MessageSendTask4(this, MessageEventHandler.getStore(this.owner).getIdentityKey(), sndv, MessageEventHandler.getStore(this.owner).getPreKeys(), MessageEventHandler.getStore(this.owner).getSignedPreKey(), true));
    }
}
