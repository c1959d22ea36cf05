/*
 * Builds a contact thumbnail on a worker thread and then notifies VoiceService by starting it with
 * an explicit intent. The two strings decoded at class load serve as the intent action and as the
 * name of a boolean extra that carries replyFlag. AsyncTask runs doInBackground, which calls
 * ContactRecord.getThumbnail, and then runs onPostExecute on the main thread, which sends the
 * intent.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gb.atnfas.GB;

/**
 * Start command for Voice Service
 *
 */
class ThumbnailTask extends AsyncTask {
    static private final String[] strings;

    static {
        // Decodes two strings. The first pass (step -1) fills slot 0 and sets step to 0, and the
        // second pass fills slot 1 and publishes the array.
        String[] values = new String[2];
        String encoded = "";
        int step = -1;
        String[] target = values;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; ++pos) {
                char ch = chars[pos];
                char c;
                switch (pos % 5) {
                    case 3:
                        c = 56;
                        break;
                    case 1:
                        c = 5;
                        break;
                    case 2:
                        c = 96;
                        break;
                    case 0:
                        c = 53;
                        break;
                    default:
                        c = 31;
                        break;
                }
                chars[pos] = (char) (ch ^ c);
            }
            String decoded = (GB.StartApp(new String(chars).intern()));
            switch (step) {
                case 0:
                    values[index] = decoded;
                    strings = values;
                    break;
                default:
                    values[index] = decoded;
                    index = 1;
                    target = values;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    final VoiceService service;
    final int size;
    final boolean replyFlag;
    private final int target;
    private final ContactRecord provider;

    public ThumbnailTask(VoiceService voiceService, ContactRecord provider,int target, int size, boolean replyFlag) {

        service = voiceService;
        this.size = size;
        this.replyFlag = replyFlag;
        this.provider = provider;
        this.target = target;
    }

    /** The action of the intent that tells the voice service the caller's picture is ready. */
    static String getAction() {
        return strings[0];
    }

    protected Bitmap createThumbnail(Void[] params) {
        // The third argument is always true here; target and size come straight from the
        // constructor.
        return provider.getThumbnail(target,size,true);
    }

    protected void notifyThumbnailReady(Bitmap bitmap) {
        Context context = service;
        // Naming VoiceService.class makes the intent explicit, so only that service receives it;
        // the data Uri is null.
        Intent intent = new Intent(strings[0],  null, context, VoiceService.class);

        intent.putExtra(strings[1],replyFlag);
        // startService delivers the intent to the running service, or starts the service first if
        // needed.
        service.startService(intent);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createThumbnail((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyThumbnailReady((Bitmap) result);
    }



}
