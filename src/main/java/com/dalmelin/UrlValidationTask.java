/*
 * Media transfer task that answers a pending request once its upload finishes. finishTransfer logs
 * the task counts, lets the base class finish, and then sends an UploadResponse under requestId
 * with kind 5. The reply has status 200 and the URL when the result is SUCCESS, alreadyUploaded is
 * set and the URL passes the checks; otherwise it has status 502. On success the URL also becomes
 * the label of request2, which is then written back through the message store.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.net.URL;

public class UrlValidationTask extends MediaTransferTask {

    private static final String[] strings;
    /**
     * Id that the UploadResponse is sent under.
     */
    private String requestId;
    /**
     * Message whose label receives the uploaded URL; it is separate from the media message passed
     * to the base class.
     */
    private com.dalmelin.protocol.MediaAttachment request2;

    /**
     * mediaMessage drives the transfer in the base class, and message is the one updated
     * afterwards. fallbackEnabled is set only after super returns.
     */
    public UrlValidationTask(com.dalmelin.protocol.MediaAttachment message, com.dalmelin.protocol.MediaAttachment mediaMessage, String id) {
        super(mediaMessage, true, false);
        requestId = id;
        request2 = message;
        fallbackEnabled = true;
    }

    @Override
    public void finishTransfer(MediaErrorKind result) {
        // The log shows the active and pending task counts as they are before super.finishTransfer
        // runs.
        Log.i(strings[6] + message.holder + strings[7] + activeTasks.size() + strings[1] + pendingTasks.size() + strings[5] + result);
        super.finishTransfer(result);
        com.dalmelin.protocol.UploadResponse response = new com.dalmelin.protocol.UploadResponse();
        boolean isDebug = DialogToastActivity.debugMode;
        // The success path needs both a SUCCESS result and the alreadyUploaded flag; anything else
        // falls to the 502 reply at the end.
        if (result == MediaErrorKind.SUCCESS && alreadyUploaded) {
            try {
                // A missing or empty host answers 502 at once. A null url makes the URL
                // constructor throw, which is only logged, and the null check below then answers
                // 502.
                URL url = new URL(transferInfo.url);
                if (url.getHost() == null || url.getHost().length() == 0) {
                    Log.e(strings[3]);
                    response.status = 502;
                    App.sendMessage(requestId, response, 5);
                    return;
                }
            } catch (Exception e) {
                Log.w(strings[2] + e.toString());
            }
            if (transferInfo.url == null) {
                Log.e(strings[4]);
                response.status = 502;
                App.sendMessage(requestId, response, 5);
                return;
            }
            Log.i(strings[0] + message.holder + " " + transferInfo.url);
            // The success reply carries status 200 and the URL, and request2's label is set to
            // that same URL before it is stored.
            response.status = 200;
            response.url = transferInfo.url;
            request2.label = transferInfo.url;
            App.sendMessage(requestId, response, 5);
            // The reply is sent before the message store is updated.
            App.messageStore.updateMessage(request2, true, -1);
            // Success ends here outside debug mode.
            if (!isDebug) {
                return;
            }
        }
        // Reached on any result other than SUCCESS or when alreadyUploaded is false; the requester
        // still gets a reply, with status 502.
        response.status = 502;
        App.sendMessage(requestId, response, 5);
    }

    @Override
    public void onPostExecute(Object obj) {
        // The background result is cast to MediaErrorKind, so the base class's background work
        // must return one.
        finishTransfer((MediaErrorKind) obj);
    }

    static {
        // Fills the eight-entry string table used for the log text. Each pass XORs a string's
        // chars with keys chosen by position mod 5 (112, 37, 42, 39, 98) and passes the result
        // through GB.StartApp. It stores each result at the next index while state climbs from -1
        // to 6, stopping after index 7.
        String decoded[] = new String[8];
        String encoded = "";
        int state = -1;
        String target[] = decoded;
        int index = 0;
        decode:
        do {
            char chars[] = encoded.toCharArray();
            int count = chars.length;
            for (int pos = 0; count > pos; pos++) {
                char ch = chars[pos];
                int key = 0;
                switch (pos % 5) {
                    default:
                        key = 98;
                        break;

                    case 0:
                        key = 112;
                        break;

                    case 1:
                        key = 37;
                        break;

                    case 2:
                        key = 42;
                        break;

                    case 3:
                        key = 39;
                        break;
                }
                chars[pos] = (char) (ch ^ key);
            }

            String value = GB.StartApp((new String(chars)).intern());
            switch (state) {
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    state = 0;
                    target = decoded;
                    break;

                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    state = 1;
                    target = decoded;
                    break;

                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    state = 2;
                    target = decoded;
                    break;

                case 2:
                    decoded[index] = value;
                    index = 4;
                    state = 3;
                    encoded = "";
                    target = decoded;
                    break;

                case 3:
                    decoded[index] = value;
                    index = 5;
                    state = 4;
                    encoded = "";
                    target = decoded;
                    break;

                case 4:
                    decoded[index] = value;
                    index = 6;
                    state = 5;
                    encoded = "";
                    target = decoded;
                    break;

                case 5:
                    target[index] = value;
                    state = 6;
                    index = 7;
                    encoded = "";
                    target = decoded;
                    break;

                case 6:
                    decoded[index] = value;
                    break decode;
            }
        } while (true);
        strings = target;
    }
}
