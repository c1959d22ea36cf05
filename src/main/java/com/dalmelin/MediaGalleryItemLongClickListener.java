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
        MediaAttachment attachment = MediaGalleryFragment.getAdapter(fragment).getItem(position);
        MediaGalleryFragmentBase$MediaItemView mediaView = (MediaGalleryFragmentBase$MediaItemView) view.findViewById(R.id.thumb);
        if (MediaGalleryFragment.getSelectionManager(fragment).isSelectionMode()) {
            mediaView.setChecked(MediaGalleryFragment.getSelectionManager(fragment).isSelected(attachment));
            if (!DialogToastActivity.debugMode) {
                return true;
            }
        }
        MediaGalleryFragment.getSelectionManager(fragment).select(attachment);
        mediaView.setChecked(true);
        return true;
    }
}
