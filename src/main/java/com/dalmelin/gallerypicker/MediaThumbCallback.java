/*
 * Delivers thumbnail results from the media cache to one grid cell of a SectionedMediaAdapter.
 * onReset blanks the cell to the fragment's cell colour. onLoaded acts only while the fragment has
 * an activity and the cell still carries the loader it was bound with. A placeholder bitmap
 * becomes an icon by media or MIME type, and a real bitmap is center-cropped and may cross-fade
 * in. A position the adapter marks hidden is then recorded in its selected positions, made visible
 * and given a PreDrawSlideListener.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.dalmelin.R;
import com.lanvedor.util.FileShareHelper;

class MediaThumbCallback implements FolderInfo {
   final MediaGalleryFragmentBase$MediaItemView view;
   final ThumbnailProvider boundTag;
   final GalleryItem item;
   final int position;
   final SectionedMediaAdapter owner;

   MediaThumbCallback(final SectionedMediaAdapter owner, final MediaGalleryFragmentBase$MediaItemView view, final ThumbnailProvider boundTag, final GalleryItem item, final int position) {
      this.owner = owner;
      this.view = view;
      this.boundTag = boundTag;
      this.item = item;
      this.position = position;
   }

   @Override
   public void onReset() {
      this.view.setBackgroundColor(MediaGalleryFragmentBase.getCellColor(this.owner.fragment));
      this.view.setImageDrawable(null);
   }

   @Override
   public void onLoaded(final Bitmap bitmap, final boolean immediate) {
      final int mode = MediaGalleryFragmentBase.mode;
      // The tag comparison drops results for a cell that was rebound to another item while
      // loading.
      if (this.owner.fragment.getActivity() != null && this.view.getTag() == this.boundTag) {
         // Breaking out of this block skips the rest of the image setup but still reaches the
         // hidden-position handling below.
         bind: {
            // Identity comparison: only the shared placeholder instance counts as a missing
            // thumbnail.
            if (bitmap == MediaGalleryFragmentBase.placeholderBitmap) {
               this.view.setScaleType(ImageView.ScaleType.CENTER);
               if (ParcelableMessage.isAudio(this.item)) {
                  // Audio cells use the music_scrubber colour, resolved through ContextCompat.
                  this.view.setBackgroundColor(ContextCompat.getColor(this.owner.fragment.getContext(), R.color.music_scrubber));
                  this.view.setImageResource(R.drawable.gallery_audio_item);
                  // Under mode 0 the first matching type finishes the image setup; other modes go
                  // on testing later types and then reach the real-bitmap path.
                  if (mode == 0) {
                     break bind;
                  }
               }

               if (ParcelableMessage.isImage(this.item)) {
                  this.view.setBackgroundColor(MediaGalleryFragmentBase.getCellColor(this.owner.fragment));
                  this.view.setImageResource(R.drawable.ic_missing_thumbnail_picture);
                  if (mode == 0) {
                     break bind;
                  }
               }

               if (ParcelableMessage.isVideo(this.item)) {
                  this.view.setBackgroundColor(MediaGalleryFragmentBase.getCellColor(this.owner.fragment));
                  this.view.setImageResource(R.drawable.ic_missing_thumbnail_video);
                  if (mode == 0) {
                     break bind;
                  }
               }

               // Items that are none of the three media types use FileShareHelper's icon for their
               // MIME type when one exists.
               if (FileShareHelper.hasFileIcon(this.item.getMimeType())) {
                  this.view.setBackgroundColor(MediaGalleryFragmentBase.getCellColor(this.owner.fragment));
                  this.view.setImageDrawable(FileShareHelper.getFileIcon(this.owner.fragment.getActivity(), this.item.getMimeType()));
                  if (mode == 0) {
                     break bind;
                  }
               }

               // Fallback: the cell colour with image resource 0, which clears the image.
               this.view.setBackgroundColor(MediaGalleryFragmentBase.getCellColor(this.owner.fragment));
               this.view.setImageResource(0);
               if (mode == 0) {
                  break bind;
               }
            }

            this.view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Background resource 0 drops the cell colour behind the real bitmap.
            this.view.setBackgroundResource(0);
            // The 150 ms cross-fade is used only for a late result at a position that is not
            // hidden; immediate results and hidden positions get the bitmap directly.
            if (!immediate && !SectionedMediaAdapter.isPositionHidden(this.owner, this.position)) {
               final Drawable[] layers = { null, null };
               layers[0] = MediaGalleryFragmentBase.getCellBackground(this.owner.fragment);
               layers[1] = new BitmapDrawable(this.owner.fragment.getResources(), bitmap);
               final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
               transitionDrawable.setCrossFadeEnabled(true);
               transitionDrawable.startTransition(150);
               this.view.setImageDrawable((Drawable)transitionDrawable);
               // Outside mode 0 the transition is replaced at once by the plain bitmap.
               if (mode != 0) {
                  this.view.setImageBitmap(bitmap);
               }
            } else {
               this.view.setImageBitmap(bitmap);
            }
         }

         // Checked after the image is set, so a hidden cell is revealed with its thumbnail already
         // in place.
         if (SectionedMediaAdapter.isPositionHidden(this.owner, this.position)) {
            // The position is stored as true in the adapter's selected positions before the cell
            // is shown and registered for a pre-draw callback.
            SectionedMediaAdapter.getSelectedPositions(this.owner).put(this.position, true);
            this.view.setVisibility(View.VISIBLE);
            this.view.getViewTreeObserver().addOnPreDrawListener(new PreDrawSlideListener(this));
         }
      }
   }
}
