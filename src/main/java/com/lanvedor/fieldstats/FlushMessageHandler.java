package com.lanvedor.fieldstats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

final class FlushMessageHandler implements Handler.Callback {
    private static final String logTag;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int key = 0;
        while (length > key) {
            chars[key] ^= "\u0047\u0017\u000F\u0009\u005E".toCharArray()[key++ % 5];
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    private void flushAndClear(Context context) {
        if (FieldStatsLogger.getStream() != null) {
            try {
                FieldStatsLogger.getStream().flush();
            } catch (IOException ex) {
                Log.errorWithException(FlushMessageHandler.logTag, ex);
            }
            FieldStatsLogger.needsUpload(context);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                flushAndClear((Context) msg.obj);
                FieldStatsLogger.persist((Context) msg.obj);
                return true;
            case 1:
                flushAndClear((Context) msg.obj);
                return true;
            default:
                return false;
        }
    }
}
