/*
 * Each run asks App.contactStore to update the entry for its ContactRecord's raw jid, using the
 * application's ContentResolver.
 */
package com.dalmelin;

final class MediaRemovalRunnable implements Runnable {
    final ContactRecord media;

    MediaRemovalRunnable(ContactRecord media) {
        this.media = media;
    }

    @Override
    public void run() {
        App.contactStore.update(
                App.getApplication().getContentResolver(), this.media.rawJid);
    }
}
