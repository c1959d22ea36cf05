/*
 * Handles a media message for a ChatSendRunnable and then acknowledges the runnable's message.
 * With a message present and retry false, it clears the message's primary and secondary info; type
 * codes 1, 2, 3 and 9 get auto-download retry turned off, transferred set false and the message
 * saved, while other types are queued again. With no message and retry false it only logs a
 * warning. With retry set it logs and records an unknown-tags receipt error in field stats. With
 * debugMode off, each path ends in one call to App.acknowledge.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.FieldStats;
import com.lanvedor.fieldstats.ReceiptErrorEvent;
import com.lanvedor.fieldstats.ReceiptErrorType;
import com.lanvedor.util.Log;

// Referenced classes of package com.dalmelin:
//            ChatSendRunnable, DialogToastActivity, App

class MediaRetryTask
    implements Runnable
{

    private static final String strings[];
    final ChatSendRunnable context;
    final MediaAttachment message;
    /**
     * When true the message is not touched and the receipt-error path runs, even if a message is
     * present.
     */
    final boolean retry;

    MediaRetryTask(ChatSendRunnable chatsendrunnable, MediaAttachment mediaattachment, boolean flag)
    {
        context = chatsendrunnable;
        message = mediaattachment;
        retry = flag;
    }

    @Override
    public void run()
    {
        boolean flag = DialogToastActivity.debugMode;
        if(message != null && !retry)
        {
            // Cleared before both the save and the requeue, so either way the message carries no
            // primary or secondary info.
            message.setPrimaryInfo(null);
            message.setSecondaryInfo(null);
            if(message.typeCode == 2 || message.typeCode == 3 || message.typeCode == 1 || message.typeCode == 9)
            {
                Log.i(strings[2] + context.key + strings[0]);
                // For these types the payload is cast to MediaData; any other payload class would
                // throw ClassCastException.
                MediaData mediadata = (MediaData)message.payload;
                // Both flags are reset before saveMessage so the stored copy reflects them.
                mediadata.autodownloadRetryEnabled = false;
                mediadata.transferred = false;
                App.messageStore.saveMessage(message);
                if(!flag)
                {
                    App.acknowledge(context.message);
                    return;
                }
            }
            Log.i(strings[4] + context.key + strings[5]);
            // Types outside the four codes go back to the queue with false and 0L arguments.
            App.queueMessage(message, false, 0L);
            if(!flag)
            {
                App.acknowledge(context.message);
                return;
            }
        }
        // Reached with a null message and retry false.
        if(!retry)
        {
            Log.w(strings[1] + context.message + strings[6] + context.key);
            if(!flag)
            {
                App.acknowledge(context.message);
                return;
            }
        }
        // Retry path, also taken when a message is present.
        Log.w(strings[3] + context.message + strings[7] + context.key);
        ReceiptErrorEvent event = new ReceiptErrorEvent();
        // The enum's integer code is stored as a double in the event.
        event.errorCode = (double)ReceiptErrorType.UNKNOWN_TAGS_RECEIPT.getCode();
        FieldStats.logPlatformCode(MessageEventHandler.getContext(context.activity), event);
        App.acknowledge(context.message);
    }

    static 
    {
        // Decode the obfuscated string table.
        String encoded[] = { "", "", "", "", "", "", "", "" };
        String decoded[] = new String[encoded.length];
        // Each of the eight entries is XORed char by char with five keys chosen by index modulo 5,
        // then interned and passed through GB.StartApp.
        for(int index = 0; index < encoded.length; index++)
        {
            char ac[] = encoded[index].toCharArray();
            for(int i = 0; i < ac.length; i++)
            {
                int key;
                switch(i % 5)
                {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 21;
                    break;
                }
                ac[i] = (char)(key ^ ac[i]);
            }
            decoded[index] = GB.StartApp((new String(ac)).intern());
        }
        strings = decoded;
    }
    
}
