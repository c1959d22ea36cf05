/*
 * Refresh callback that removes one attachment from a media viewer, updates its adapter, and then
 * closes the viewer, re-shows the current item at position 0, or shifts the position.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MediaRemoveCallback implements Refreshable2 {
   final MediaView view;
   final MediaAttachment entry;
   final boolean keepPosition;

   MediaRemoveCallback(MediaView view, MediaAttachment entry, boolean keepPosition) {
      this.view = view;
      this.entry = entry;
      this.keepPosition = keepPosition;
   }

   public void refresh() {
      boolean debugMode = DialogToastActivity.debugMode;
      // Called before the removal, so the view is notified while the entry is still in its list.
      MediaView.onItemRemoving(this.view);
      MediaView.getItems(this.view).remove(this.entry);
      MediaView.getAdapter(this.view).notifyDataSetChanged();
      // The viewer closes once nothing is left; with DialogToastActivity.debugMode set, the later
      // steps still run after finish.
      if(MediaView.getItems(this.view).isEmpty()) {
         this.view.finish();
         if(!debugMode) {
            return;
         }
      }

      // At pager position 0 the item now at that position is shown again in place.
      if(MediaView.getPager(this.view).getCurrentItem() == 0) {
         MediaView.showItem(this.view, MediaView.getPager(this.view).getCurrentItem());
         if(!debugMode) {
            return;
         }
      }

      // At any other position the view shifts by one, unless keepPosition was requested.
      if(!this.keepPosition) {
         MediaView.shiftPosition(this.view, 1);
      }

   }
}
