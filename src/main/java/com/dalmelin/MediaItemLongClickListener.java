/*
 * Long-pressing a document in the gallery toggles its selection in the host and redraws the list.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelin.protocol.MediaAttachment;

/**
 * listener for media
 *
 */
class MediaItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DocumentsGalleryFragment fragment;

    MediaItemLongClickListener(DocumentsGalleryFragment galleryFragment)
    {
        fragment = galleryFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        MediaAttachment attachment = DocumentsGalleryFragment.getAdapter(fragment).getMessageAt(position);
        // Either branch calls toggleSelection once. In debug mode, with a selection already
        // active, it is called a second time on the same attachment.
        if (DocumentsGalleryFragment.getHost(fragment).hasSelection()) {
            DocumentsGalleryFragment.getHost(fragment).toggleSelection(attachment);
            if (DialogToastActivity.debugMode) {
                DocumentsGalleryFragment.getHost(fragment).toggleSelection(attachment);
            }
        }
        else {
            DocumentsGalleryFragment.getHost(fragment).toggleSelection(attachment);
        }
        DocumentsGalleryFragment.getAdapter(fragment).notifyDataSetChanged();
        // Returning true consumes the long press, so the list does not also treat it as a click.
        return true;
    }
}
