/*
 * Keeps the media gallery in step with messages for its chat. Received messages refresh the media
 * list and notify an adapter. Changed messages call reload with both flags false.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class MediaGalleryObserver extends MessageObserver {
    final MediaGalleryFragment mediaGalleryFragment;

    MediaGalleryObserver(MediaGalleryFragment mediaGalleryFragment) {
        super();
        this.mediaGalleryFragment = mediaGalleryFragment;
    }

    @Override
    public void onMessagesReceived(Collection collection, String str, Map map, boolean z) {
        boolean debugMode = DialogToastActivity.debugMode;
        if (collection != null && !collection.isEmpty()) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                // A match in a non-empty batch refreshes the media list, notifies the list adapter
                // and returns.
                if (((MediaAttachment) it.next()).holder.jid.equals(MediaGalleryFragment.getChatJid(this.mediaGalleryFragment))) {
                    MediaGalleryFragment.getMediaList(this.mediaGalleryFragment).refresh();
                    MediaGalleryFragment.getListAdapter(this.mediaGalleryFragment).notifyDataSetChanged();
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
        // This empty-batch path notifies the grid adapter, not the list adapter used above. A null
        // str counts as a match.
        if (str == null || str.equals(MediaGalleryFragment.getChatJid(this.mediaGalleryFragment))) {
            MediaGalleryFragment.getMediaList(this.mediaGalleryFragment).refresh();
            MediaGalleryFragment.getGridAdapter(this.mediaGalleryFragment).notifyDataSetChanged();
        }
    }

    @Override
    public void onMessagesChanged(Collection collection, Map map) {
        boolean debugMode = DialogToastActivity.debugMode;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (((MediaAttachment) it.next()).holder.jid.equals(MediaGalleryFragment.getChatJid(this.mediaGalleryFragment))) {
                // Changes go through reload rather than refresh, once, for the first matching
                // message.
                MediaGalleryFragment.reload(this.mediaGalleryFragment, false, false);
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
