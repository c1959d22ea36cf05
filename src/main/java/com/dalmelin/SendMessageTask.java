package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.jobqueue.job.GetPreKeyJob;
import com.dalmelin.jobqueue.job.SendE2EMessageJob;
import com.dalmelin.proto.E2E$Message;
import com.dalmelin.proto.E2E$Message$Builder;
import com.lanvedor.fieldstats.E2eRetryStats;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.Log;
import com.lanvedor.util.MessageConverter;

final class SendMessageTask implements Runnable {
    private static final String[] strings;
    final SendE2EMessageTask target;
    final boolean reportStats;
    final com.dalmelin.protocol.MediaAttachment message;
    private final boolean useE2E;
    private final long timestamp;
    private final byte[] payload;
    private final boolean skipPreKey;

    SendMessageTask(SendE2EMessageTask target, boolean useE2E, long timestamp, byte[] payload, boolean skipPreKey, boolean reportStats, com.dalmelin.protocol.MediaAttachment message) {
        this.target = target;
        this.reportStats = reportStats;
        this.message = message;
        this.useE2E = useE2E;
        this.timestamp = timestamp;
        this.payload = payload;
        this.skipPreKey = skipPreKey;
    }

    public void run() {
        boolean debug = DialogToastActivity.debugMode;
        App.sendMediaMessage(this.target.connectionParams);
        if (this.reportStats) {
            Log.logWarning(strings[8] + this.target.token);
            FieldStatsLogger.logEvent(MessageEventHandler.getContext(this.target.keyUtil), new E2eRetryStats());
            if (!debug) {
                return;
            }
        }
        if (this.message != null) {
            Log.logInfo(strings[2] + this.target.token);
            this.message.priority = this.target.retryCount;
            if (this.useE2E && this.message.typeCode == 0 && !this.skipPreKey) {
                Log.logInfo(strings[7] + this.target.token + strings[1]);
                App.messageStore.markPending(this.target.token);
                MessageEventHandler.getApp(this.target.keyUtil).jobQueue.addJob(new GetPreKeyJob(this.target.token.remoteJid, null));
                if (!debug) {
                    return;
                }
            }
            if (this.useE2E) {
                Log.logInfo(strings[5] + this.target.token);
                E2E$Message$Builder builder = E2E$Message.newBuilder();
                MessageConverter.fillMessage(this.message, builder, false);
                ElapsedClock elapsedClock = (ElapsedClock) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ElapsedClock.class);
                long now = elapsedClock.now();
                MessageEventHandler.getApp(this.target.keyUtil).jobQueue.addJob(new SendE2EMessageJob(builder.buildMessage(), this.target.token.id, this.target.token.remoteJid, null, this.target.retryCount, null, null, this.payload, false, now + 86400000L, this.timestamp));
                if (!debug) {
                    return;
                }
            }
            Log.logInfo(strings[3] + this.target.token + strings[0]);
            App.queueMessage(this.message, false, this.timestamp);
            if (!debug) {
                return;
            }
        }
        Log.logInfo(strings[4] + this.target.token + strings[6]);
    }

    static {
        String[] strArr = new String[9];
        String str = "";
        String[] array = strArr;
        int i = 0;
        outer:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int i2 = 0;
            while (length > i2) {
                char c = chars[i2];
                int i3 = i2 % 5;
                chars[i2] = (char) ((i3 != 0 ? i3 != 1 ? i3 != 2 ? i3 != 3 ? 'v' : 'F' : ')' : '\u0004' : '\u0003') ^ c);
                i2++;
            }
            String decoded = new String(chars).intern();
            switch (i) {
                case 0:
                    strArr[i] = GB.StartApp(decoded);
                    i++;
                    array = strArr;
                    str = "";
                    break;
                case 1:
                    strArr[i] = GB.StartApp(decoded);
                    i++;
                    array = strArr;
                    str = "";
                    break;
                case 2:
                    strArr[i] = GB.StartApp(decoded);
                    i++;
                    array = strArr;
                    str = "";
                    break;
                case 3:
                    strArr[i] = GB.StartApp(decoded);
                    i++;
                    array = strArr;
                    str = "";
                    break;
                case 4:
                    strArr[i] = GB.StartApp(decoded);
                    i++;
                    array = strArr;
                    str = "";
                    break;
                case 5:
                    strArr[i] = GB.StartApp(decoded);
                    i++;
                    array = strArr;
                    str = "";
                    break;
                case 6:
                    strArr[i] = GB.StartApp(decoded);
                    i++;
                    array = strArr;
                    str = "";
                    break;
                case 7:
                    strArr[i] = GB.StartApp(decoded);
                    i++;
                    array = strArr;
                    str = "";
                    break;
                case 8:
                    strArr[i] = GB.StartApp(decoded);
                    strings = strArr;
                    break outer;
                default:
                    strArr[i] = GB.StartApp(decoded);
                    i = 1;
                    array = strArr;
                    str = "";
                    break;
            }
        }
    }
}
