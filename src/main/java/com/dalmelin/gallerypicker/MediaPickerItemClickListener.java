/*
 * Handles a tap on the picker grid. It takes the item at that position from the fragment's cursor,
 * records the tapped view as the anchor, and only then passes the item to the fragment, so the
 * anchor is already stored when handleItem runs.
 */
package com.dalmelin.gallerypicker;

import android.view.View;
import android.widget.AdapterView;

class MediaPickerItemClickListener
        implements AdapterView.OnItemClickListener
{
    final MediaPickerFragment fragment;

    MediaPickerItemClickListener(MediaPickerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        GalleryItem item = this.fragment.cursor.getItem(position);
        MediaPickerFragment.setAnchorView(this.fragment, view);
        MediaPickerFragment.handleItem(this.fragment, item);
    }
}
