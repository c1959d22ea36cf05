/*
 * Runnable that uploads the held media message through App.uploadMedia, passing true as the flag.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MessageSendRunnable implements Runnable {
    final MediaAttachment message;
    final AudioLoader holder;

    MessageSendRunnable(AudioLoader holder, MediaAttachment message) {
        super();
        this.holder = holder;
        this.message = message;
    }


    @Override
public void run() {
        App.uploadMedia(this.message, true);
    }
}
