/*
 * Message observer for a broadcast details screen that refreshes its list when this device sends a
 * message into the shown broadcast chat to one of its recipients.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ArrayUtils;

class BroadcastDetailsListener extends MessageObserver {
    final BroadcastDetails details;

    BroadcastDetailsListener(BroadcastDetails broadcastDetails) {
        this.details = broadcastDetails;
    }

    @Override
    public void onMessageSent(MediaAttachment m, int status) {
        // All four checks must pass: a null message is ignored, the holder id must match the
        // broadcast chat's, the jid must be among the recipients, and the message must be from
        // this device.
        if (m != null && m.holder.id.equals(BroadcastDetails.getBroadcastChat(this.details).holder.id) && ArrayUtils.containsObject(BroadcastDetails.getRecipients(this.details), m.holder.jid) && m.holder.fromMe) {
            BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
        }
    }
}
