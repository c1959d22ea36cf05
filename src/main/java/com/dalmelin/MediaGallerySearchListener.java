/*
 * Search box listener for the media gallery that reruns the search only when the query text
 * actually changes.
 */
package com.dalmelin;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

class MediaGallerySearchListener
        implements SearchView.OnQueryTextListener {

    final MediaGallery gallery;

    MediaGallerySearchListener(MediaGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // TextUtils.equals treats two nulls as equal. A repeated callback with the same text
        // therefore skips storing, tokenizing and searching again.
        if (!TextUtils.equals(MediaGallery.getSearchQuery(gallery), query)) {
            MediaGallery.setSearchQuery(gallery, query);
            MediaGallery.setSearchTerms(gallery, MessageSender.tokenize(query));
            MediaGallery.getSearchHandler(gallery).search(query);
        }
        // Returning false leaves the SearchView to do its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // Submitting does nothing extra, because searching already happens as the text changes.
        return false;
    }
}
