/*
 * Refresh callback that empties the MediaGallery's selected items and finishes the action mode if
 * one is open.
 */
package com.dalmelin;

/*package*/ class MediaGalleryClearListener implements Refreshable2
{
    /*package*/ final MediaGallery gallery;
    
    /*package*/ MediaGalleryClearListener(final MediaGallery gallery) {
        this.gallery = gallery;
    }
    
    @Override
    public void refresh() {
        MediaGallery.getSelectedItems(this.gallery).clear();
        // getActionMode can be null when no action mode is active, so finish is only called on a
        // live one.
        if (MediaGallery.getActionMode(this.gallery) != null) {
            MediaGallery.getActionMode(this.gallery).finish();
        }
    }
}
