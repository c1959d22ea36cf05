/*
 * Parses a JSON status reply for a MediaFetchTask. A reply holding the key at strings[1] only
 * stores an integer into the shared statusCode. Any other reply fills a new StoredRecord on the
 * owner's transfer task with path, url, size, count and name, marks the task as already uploaded
 * with its URL fetched, and sets the shared done flag to false. Malformed JSON is only logged. All
 * keys come from the table built in the static block.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.StoredRecord;
import com.lanvedor.util.Log;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

// Referenced classes of package com.dalmelin:
//            StatusCallback, MediaFetchTask, DialogToastActivity, MediaTransferTask

class JsonResponseListener
    implements StatusCallback
{

    private static final String strings[];
    /**
     * Shared with whoever built this listener; set to false only after a record is filled.
     */
    final AtomicBoolean done;
    final MediaFetchTask outer;
    /**
     * Receives the integer read with key strings[0].
     */
    final AtomicInteger statusCode;

    JsonResponseListener(MediaFetchTask mediafetchtask, AtomicInteger atomicinteger, AtomicBoolean atomicboolean)
    {
        outer = mediafetchtask;
        statusCode = atomicinteger;
        done = atomicboolean;
    }

    @Override
    public void onStatus(Map map, String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            // Presence is tested with strings[1] while the value is read with strings[0]; optInt
            // gives 0 when that key is absent or not numeric.
            if(jsonobject.has(strings[1]))
            {
                statusCode.set(jsonobject.optInt(strings[0]));
                // With debugMode off the method ends here and the transfer task is not touched.
                if(!DialogToastActivity.debugMode)
                    return;
            }
            // A fresh record replaces any earlier one; the opt getters give "" or 0 for missing
            // keys, so a partial reply still fills every field.
            outer.owner.transferTask.transferInfo = new StoredRecord();
            outer.owner.transferTask.transferInfo.path = jsonobject.optString(strings[7]);
            outer.owner.transferTask.transferInfo.url = jsonobject.optString(strings[2]);
            outer.owner.transferTask.transferInfo.size = jsonobject.optLong(strings[3]);
            outer.owner.transferTask.transferInfo.count = jsonobject.optInt(strings[4]);
            outer.owner.transferTask.transferInfo.name = jsonobject.optString(strings[5]);
            // The flags are set only after every field is copied.
            outer.owner.transferTask.alreadyUploaded = true;
            MediaTransferTask.setUrlFetched(outer.owner.transferTask, true);
            done.set(false);
        }
        catch(JSONException jsonexception)
        {
            // On a parse failure nothing on the transfer task changes and statusCode and done keep
            // their values; the log names the message holder.
            Log.warnWithException(strings[6] + outer.owner.transferTask.message.holder, jsonexception);
        }
    }

    /**
     * Timestamps are ignored.
     */
    @Override
    public void onTimestamp(long l)
    {
    }

    static 
    {
        // Decode the obfuscated string table.
        String encoded[] = { "", "", "", "", "", "", "", "" };
        // Each entry is decoded on its own, with the key cycle restarting at index 0, and the
        // array is published only after all eight are done.
        String decoded[] = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
        {
            char ac[] = encoded[index].toCharArray();
            for(int i = 0; i < ac.length; i++)
            {
                int key;
                switch(i % 5)
                {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 106;
                    break;
                }
                ac[i] = (char)(key ^ ac[i]);
            }
            decoded[index] = GB.StartApp((new String(ac)).intern());
        }
        strings = decoded;
    }
}
