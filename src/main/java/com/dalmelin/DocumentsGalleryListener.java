/*
 * Watches message store events and reloads the documents gallery when an event concerns the
 * contact the gallery is filtered on. Both callbacks compare each attachment's holder jid with the
 * fragment's contact filter. On a match they call reload, reaching the fragment only through
 * static helpers on DocumentsGalleryFragment.
 */
package com.dalmelin;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import com.dalmelin.protocol.MediaAttachment;

/**
 * message observer that reloads the document gallery list
 *
 */
class DocumentsGalleryListener extends MessageObserver {
    final DocumentsGalleryFragment fragment;

    DocumentsGalleryListener(DocumentsGalleryFragment galleryFragment)
    {
        fragment = galleryFragment;
    }

    @Override
    public void onMessagesReceived(Collection messages, String jid, Map map, boolean flag) {
        boolean debug = DialogToastActivity.debugMode;
        // Outside debug mode a non-empty batch is judged by its attachments alone, because the
        // method returns after the scan. The jid argument is therefore consulted only for a null
        // or empty batch.
        if ((messages != null) && (!messages.isEmpty())) {
            Iterator iterator = messages.iterator();
            while (iterator.hasNext()) {
                if (((MediaAttachment) iterator.next()).holder.jid.equals(DocumentsGalleryFragment.getContactFilter(fragment))) {
                    DocumentsGalleryFragment.reload(fragment);
                    break;
                }
                if (debug) {
                    break;
                }
            }
            if (!debug) {
                return;
            }
        }
        // A null jid counts as a match, so an event tied to no particular chat also triggers a
        // reload.
        if ((jid == null) || (jid.equals(DocumentsGalleryFragment.getContactFilter(fragment))))
            DocumentsGalleryFragment.reload(fragment);
    }

    @Override
    public void onMessagesChanged(Collection messages, Map map)
    {
        boolean debug = DialogToastActivity.debugMode;
        for (MediaAttachment attachment : (Collection<MediaAttachment>) messages) {
            // Outside debug mode the first matching attachment triggers the reload and ends the
            // method.
            if (attachment.holder.jid.equals(DocumentsGalleryFragment.getContactFilter(fragment))) {
                DocumentsGalleryFragment.reload(fragment);
                if (!debug) {
                    return;
                }
            }
            if (debug) {
                break;
            }
        }
    }
}
