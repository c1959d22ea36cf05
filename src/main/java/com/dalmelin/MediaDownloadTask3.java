/*
 * A media transfer task that, after its parent's handling of the end, queues the message again
 * when a successful transfer has alreadyUploaded set.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MediaDownloadTask3 extends MediaTransferTask {
    final MessageEventHandler owner;
    final MediaAttachment protocolHandle;

    MediaDownloadTask3(MessageEventHandler axolotlKeyUtil, MediaAttachment message, boolean z, boolean z2, MediaAttachment protocolHandle) {
        super(message, z, z2);
        this.owner = axolotlKeyUtil;
        this.protocolHandle = protocolHandle;
    }

    @Override
    public void finishTransfer(MediaErrorKind mediaErrorKind) {
        super.finishTransfer(mediaErrorKind);
        // Any other outcome, or a success without alreadyUploaded, ends with the parent's handling
        // alone.
        if (mediaErrorKind == MediaErrorKind.SUCCESS && this.alreadyUploaded) {
            verifyDownload();
            this.protocolHandle.animated = true;
            App.queueMessage(this.protocolHandle, false, 0L);
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        finishTransfer((MediaErrorKind) obj);
    }
}
