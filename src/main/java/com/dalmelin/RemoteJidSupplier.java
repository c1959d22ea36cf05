package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class RemoteJidSupplier implements StringSupplier {
    MediaAttachment message;
    long timestamp;

    public RemoteJidSupplier(MediaAttachment message, long timestamp) {
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public String getText() {
        return this.message.holder.remoteJid;
    }
}
