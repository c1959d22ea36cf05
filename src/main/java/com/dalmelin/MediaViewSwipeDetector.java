/*
 * Tells the media pager which horizontal directions the photo under a touch point can still
 * scroll. This lets a swipe pan a zoomed photo instead of paging. It finds the attachment on the
 * current page, looks up its PhotoView and folds the two canScroll checks into a MapPoint.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MediaViewSwipeDetector implements PointConverter {
   final MediaView.MediaViewPager hitTest;
   final MediaView view;

   MediaViewSwipeDetector(MediaView.MediaViewPager pager, MediaView mediaView) {
      this.hitTest = pager;
      this.view = mediaView;
   }

   @Override
   public MapPoint screenToMap(float x, float y) {
      // While the activity is finishing, no direction is reported.
      if(this.hitTest.mediaView.isFinishing()) {
         return MapPoint.NONE;
      } else {
         MediaAttachment message = MediaView.getMessageAt(this.hitTest.mediaView, this.hitTest.getCurrentItem());
         PhotoView photoView = MediaView.findPhotoView(this.hitTest.mediaView, message);
         boolean canScrollLeft;
         boolean canScrollRight;
         // If no PhotoView exists for the page's message, both flags stay false and the result is
         // NONE.
         if(photoView != null) {
            canScrollLeft = photoView.canScrollLeft(x, y);
            canScrollRight = photoView.canScrollRight(x, y);
         } else {
            canScrollLeft = false;
            canScrollRight = false;
         }

         MapPoint result;
         // Example: if the photo can still scroll right but not left, the result is RIGHT. If it
         // can scroll both ways, the result is BOTH.
         if(canScrollLeft) {
            if(canScrollRight) {
               result = MapPoint.BOTH;
            } else {
               result = MapPoint.LEFT;
            }
         } else if(canScrollRight) {
            result = MapPoint.RIGHT;
         } else {
            result = MapPoint.NONE;
         }

         return result;
      }
   }
}
