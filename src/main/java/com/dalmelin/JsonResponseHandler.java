/*
 * Receives callbacks for a MediaTransferTask. A timestamp is forwarded to the task as progress. A
 * status response body is parsed as JSON into a new StoredRecord on the task, and the task is
 * marked as already uploaded. The JSON key names come from a six-entry string table built once in
 * the static initializer. Indexes 0 and 2 to 5 name the record fields, and index 1 is the message
 * logged when parsing fails.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseHandler implements StatusCallback {
    static {
        // decode the obfuscated JSON keys one after another
        String[] split = new String[6];
        String str = "";
        int i = -1;
        int index = 0;
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            // Each character is XORed with one of five keys chosen by its position mod 5, and the
            // result is passed through GB.StartApp.
            for (int i3 = 0; length > i3; i3++) {
                char c = charArray[i3];
                int key;
                switch (i3 % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 17;
                        break;
                    default:
                        key = 51;
                        break;
                }
                charArray[i3] = (char) (key ^ c);
            }
            String str3 = GB.StartApp(new String(charArray).intern());
            // i starts at -1, so the default branch fills slot 0 first and sets i to 0. Cases 0 to
            // 3 then fill slots 1 to 4, and case 4 fills slot 5 and leaves the loop. Example:
            // after slot 0, index is 1 and i is 0, so case 0 writes slot 1.
            switch (i) {
                case 0:
                    split[index] = str3;
                    str = "";
                    index = 2;
                    i = 1;
                    continue;
                case 1:
                    split[index] = str3;
                    str = "";
                    index = 3;
                    i = 2;
                    continue;
                case 2:
                    split[index] = str3;
                    str = "";
                    index = 4;
                    i = 3;
                    continue;
                case 3:
                    split[index] = str3;
                    index = 5;
                    str = "";
                    i = 4;
                    continue;
                case 4:
                    split[index] = str3;
                    break;
                default:
                    split[index] = str3;
                    str = "";
                    index = 1;
                    i = 0;
                    continue;
            }
            break;
        }
        // The table is published only after all six slots are filled. Assigning here is allowed
        // even though the field is declared further down.
        jsonKeys = split;
    }

    private static final String[] jsonKeys;

    final MediaTransferTask owner;

    JsonResponseHandler(MediaTransferTask task) {
        owner = task;
    }

    @Override
    public void onTimestamp(long value) {
        // The single value is wrapped in a one-element array for the task's progress publishing.
        MediaTransferTask.publishProgressFor(owner, new Long[]{value});
    }

    @Override
    public void onStatus(Map map, String responseData) {
        try {
            JSONObject json = new JSONObject(responseData);
            // Only the JSONObject constructor can throw here. The opt getters give "" or 0 for
            // missing keys, so a parseable body always ends with a full record and the flag set.
            owner.transferInfo = new com.dalmelin.protocol.StoredRecord();
            owner.transferInfo.url = json.optString(jsonKeys[2]);
            owner.transferInfo.path = json.optString(jsonKeys[0]);
            owner.transferInfo.size = json.optLong(jsonKeys[3]);
            owner.transferInfo.count = json.optInt(jsonKeys[4]);
            owner.transferInfo.name = json.optString(jsonKeys[5]);
            owner.alreadyUploaded = true;
        } catch (JSONException e) {
            // On a malformed body, the task's record and alreadyUploaded flag are left as they
            // were.
            Log.errorWithException(jsonKeys[1], e);
        }
    }
}
