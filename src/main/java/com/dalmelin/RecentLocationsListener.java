/*
 * Updates a group chat's recent-locations data when a type 5 message from another participant in
 * that group changes. The entry found by the message URL is replaced with the new message, then
 * clusters are recomputed and the overlay is refreshed.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class RecentLocationsListener extends MessageObserver {
    final GroupChatRecentLocationsActivity activity;

    RecentLocationsListener(GroupChatRecentLocationsActivity groupChatRecentLocationsActivity) {
        this.activity = groupChatRecentLocationsActivity;
    }

    @Override
    public void onMessageUpdated(MediaAttachment m, int status) {
        // Only type 5 messages from others in this group pass; messages from this device are
        // ignored.
        if (m != null && m.holder.jid.equals(GroupChatRecentLocationsActivity.getGroupJid(this.activity)) && !m.holder.fromMe && m.typeCode == 5) {
            MediaAttachment exisitingMessage = GroupChatRecentLocationsActivity.findLocation(this.activity, m.url);
            if (exisitingMessage != null) {
                // Removing the entry found by URL before adding keeps one entry per URL.
                GroupChatRecentLocationsActivity.getLocations(this.activity).remove(exisitingMessage);
            }
            GroupChatRecentLocationsActivity.getLocations(this.activity).add(m);
            GroupChatRecentLocationsActivity.updateClusters(this.activity);
            GroupChatRecentLocationsActivity.getLocationsOverlay(this.activity).refresh();
        }
    }
}
