/*
 * Each run calls App.notifyAteListeners with the raw jid of the ContactRecord it was given.
 */
package com.dalmelin;

final class MediaActionRunnable implements Runnable {
    final ContactRecord media;

    MediaActionRunnable(ContactRecord media) {
        this.media = media;
    }

    @Override
    public void run() {
        App.notifyAteListeners(this.media.rawJid);
    }
}
