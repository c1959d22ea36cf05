/*
 * Background task that fetches a map JPEG for a location message's latitude and longitude. Back on
 * the UI thread, it clears the transferring flag, sets the state, stores the bytes in the message
 * and reports the media update to App.messageStore.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

class MediaDownloadTask2 extends AsyncTask {
    final MediaAttachment message;
    final MessageEventHandler callback;

    MediaDownloadTask2(MessageEventHandler axolotlKeyUtil, MediaAttachment mediaAttachment) {
        this.callback = axolotlKeyUtil;
        this.message = mediaAttachment;
    }

    protected void finishDownload(byte[] bArr) {
        ((MediaData) this.message.payload).transferring = false;
        this.message.state = 1;
        this.message.setData(bArr);
        // The second argument is whether bytes arrived, so a null download is reported differently
        // from stored data.
        App.messageStore.onMediaUpdated(this.message, bArr != null, -1);
    }

    protected byte[] downloadMap(Void[] voidArr) {
        return MapImageTask.fetchMapJpeg(this.message.latitude, this.message.longitude);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return downloadMap((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        finishDownload((byte[]) obj);
    }
}
