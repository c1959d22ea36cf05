/*
 * Handles taps in a media gallery grid, where the tapped position indexes the fragment's media
 * list. If the host already has a selection, the tap toggles that item and updates its thumbnail's
 * checked state. Otherwise it opens the item in MediaView with an extra boolean flag set on the
 * intent.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import com.gb.atnfas.GB;
import com.dalmelin.gallerypicker.MediaGalleryFragmentBase$MediaItemView;
import com.dalmelin.protocol.MediaAttachment;

class MediaGalleryItemClickListener implements AdapterView.OnItemClickListener {

    final MediaGalleryFragment fragment;
    /**
     * Decoded once at class load and used as the key of the extra set to true on the viewer
     * intent.
     */
    private static final String extraKey = GB.StartApp(decode(""));

    MediaGalleryItemClickListener(MediaGalleryFragment mediaGalleryFragment) {
        fragment = mediaGalleryFragment;
    }

    // XOR with a key cycling over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MediaAttachment mediaAttachment = MediaGalleryFragment.getMediaList(fragment).getMessage(i);
        MediaGalleryFragmentBase$MediaItemView mediaItemView = (MediaGalleryFragmentBase$MediaItemView) view.findViewById(R.id.thumb);
        if (MediaGalleryFragment.getHost(fragment).hasSelection()) {
            MediaGalleryFragment.getHost(fragment).toggleSelection(mediaAttachment);
            // The checked state is read back from the host after toggling, so the thumbnail shows
            // what the host now reports rather than a locally flipped value.
            mediaItemView.setChecked(MediaGalleryFragment.getHost(fragment).isSelectable(mediaAttachment));
            // With the control flag false, selection mode ends here; with it set, the viewer is
            // opened as well.
            if (!DialogToastActivity.controlFlag) return;
        }
        fragment.startActivity(MediaView.createViewIntent(mediaAttachment, MediaGalleryFragment.getMediaList(fragment),
                fragment.getActivity(), view).putExtra(extraKey, true));
        if (mediaAttachment.typeCode == 1 && MediaView.shouldAnimate()) {
            // Passing 0 for both animations turns off the default activity transition; this
            // happens only for typeCode 1 items when MediaView.shouldAnimate is true.
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    }

}
