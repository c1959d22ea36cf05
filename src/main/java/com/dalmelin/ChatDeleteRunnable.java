/*
 * Clears a contact's photos and failure entries, then posts a PostRunTask to the app handler
 * unless both photo versions were already -1.
 */
package com.dalmelin;

final class ChatDeleteRunnable implements Runnable {
    final String jid;

    ChatDeleteRunnable(String jid) {
        super();
        this.jid = jid;
    }

    @Override
    public void run() {
        boolean photosEmpty = true;
        ContactRecord cr = App.contactStore.getContact(this.jid);
        int photosUnset = 0;
        if((cr.fullPhotoVersion == -1) && (cr.thumbPhotoVersion == -1)) {
            photosUnset = 1;
        }

        // Both flags are read before setPhotoVersions overwrites the versions; photosEmpty stays
        // true only if both were 0.
        if((cr.fullPhotoVersion != 0) || (cr.thumbPhotoVersion != 0)) {
            photosEmpty = false;
        }

        cr.deletePhotos();
        cr.setPhotoVersions(-1, -1);
        App.communicationFailures.remove(cr.rawJid);
        App.errorLogger.remove(cr.rawJid);
        if(photosUnset == 0) {
            App.instance.getHandler().post(new PostRunTask(this, photosEmpty, cr));
        }
    }
}
