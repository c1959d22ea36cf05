/*
 * Long-press handler for gallery thumbnails. It looks up the attachment at the pressed position
 * and the thumb view. If the host already has a selection, it sets the check mark from
 * isSelectable. Otherwise it toggles the attachment in the host's selection and checks the
 * thumbnail. Both paths return true, consuming the long press.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelin.gallerypicker.MediaGalleryFragmentBase$MediaItemView;
import com.dalmelin.protocol.MediaAttachment;

class MediaGalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MediaGalleryFragment fragment;

    MediaGalleryItemLongClickListener(MediaGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MediaAttachment attachment = MediaGalleryFragment.getMediaList(fragment).getMessage(position);
        MediaGalleryFragmentBase$MediaItemView mediaView = (MediaGalleryFragmentBase$MediaItemView) view.findViewById(R.id.thumb);
        if (MediaGalleryFragment.getHost(fragment).hasSelection()) {
            mediaView.setChecked(MediaGalleryFragment.getHost(fragment).isSelectable(attachment));
            if (!DialogToastActivity.debugMode) {
                return true;
            }
        }
        MediaGalleryFragment.getHost(fragment).toggleSelection(attachment);
        mediaView.setChecked(true);
        return true;
    }
}
