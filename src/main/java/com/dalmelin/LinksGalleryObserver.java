/*
 * Reloads the links gallery when received or changed messages touch the gallery's chat. Both
 * callbacks scan the batch and reload once, at the first match.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class LinksGalleryObserver extends MessageObserver {
    final LinksGalleryFragment linksGalleryFragment;

    LinksGalleryObserver(LinksGalleryFragment linksGalleryFragment) {
        super();
        this.linksGalleryFragment = linksGalleryFragment;
    }

    @Override
    public void onMessagesReceived(Collection collection, String str, Map map, boolean z) {
        boolean debugMode = DialogToastActivity.debugMode;
        // For a non-empty batch, the gallery reloads on the first message whose jid matches the
        // chat; with no match, nothing happens. For a null or empty batch, it reloads when str is
        // null or equals the chat jid.
        if (collection != null && !collection.isEmpty()) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                if (((MediaAttachment) it.next()).holder.jid.equals(LinksGalleryFragment.getChatJid(this.linksGalleryFragment))) {
                    LinksGalleryFragment.reload(this.linksGalleryFragment);
                    if (!debugMode) {
                        return;
                    }
                }
                if (debugMode) {
                    break;
                }
            }
            if (!debugMode) {
                return;
            }
        }
        if (str == null || str.equals(LinksGalleryFragment.getChatJid(this.linksGalleryFragment))) {
            LinksGalleryFragment.reload(this.linksGalleryFragment);
        }
    }

    @Override
    public void onMessagesChanged(Collection collection, Map map) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Changed batches are iterated directly, and the gallery reloads once, for the first
        // matching message.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (((MediaAttachment) it.next()).holder.jid.equals(LinksGalleryFragment.getChatJid(this.linksGalleryFragment))) {
                LinksGalleryFragment.reload(this.linksGalleryFragment);
                if (!debugMode) {
                    return;
                }
            }
            if (debugMode) {
                break;
            }
        }
    }
}
