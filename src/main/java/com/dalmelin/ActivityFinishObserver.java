/*
 * Closes the live-locations screen when an update matches one system-message shape for the shown
 * chat and names the device owner's own contact.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class ActivityFinishObserver extends MessageObserver {
    final LiveLocationsController activity;

    ActivityFinishObserver(LiveLocationsController activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessageUpdated(MediaAttachment message, int change) {
        // All five checks must hold: type code 0, length 6, chat jid equal to the controller's
        // jid, url equal to the own contact's jid, and lastModified of 5 or 7.
        if (message.typeCode == 0 && message.length == 6 && LiveLocationsController.getJid(this.activity).equals(message.holder.jid) && App.contactStore.getOwnContact().jid.equals(message.url) && (message.lastModified == 5 || message.lastModified == 7)) {
            LiveLocationsController.getActivity(this.activity).finish();
        }
    }
}
