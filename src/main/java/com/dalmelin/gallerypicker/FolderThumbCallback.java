/*
 * Receives thumbnail results from the media cache for one folder row's ImageView. onReset blanks
 * the view to the fragment's background colour. onLoaded acts only while the view still carries
 * the loader it was created with and the fragment has an activity. A placeholder bitmap is swapped
 * for an icon by media type or MIME type, while a real bitmap is center-cropped and, unless
 * delivered immediately, cross-faded in over 150 ms from the fragment's background drawable.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.dalmelin.R;
import com.lanvedor.util.FileShareHelper;

class FolderThumbCallback implements FolderInfo {
   final ImageView thumbView;
   final ThumbnailProvider boundTag;
   final GalleryItem item;
   final FolderAdapter adapter;

   FolderThumbCallback(final FolderAdapter adapter, final ImageView thumbView, final ThumbnailProvider boundTag, final GalleryItem item) {
      this.adapter = adapter;
      this.thumbView = thumbView;
      this.boundTag = boundTag;
      this.item = item;
   }

   @Override
   public void onReset() {
      this.thumbView.setBackgroundColor(GalleryPickerFragment.getBackgroundColor(this.adapter.fragment));
      this.thumbView.setImageDrawable(null);
   }

   @Override
   public void onLoaded(final Bitmap bitmap, final boolean immediate) {
      final int mode = MediaGalleryFragmentBase.mode;
      // Ignore results for a view that has since been rebound
      if (this.thumbView.getTag() == this.boundTag && this.adapter.fragment.getActivity() != null) {
         // Identity comparison: only the shared placeholder instance counts as a missing
         // thumbnail.
         if (bitmap == MediaGalleryFragmentBase.placeholderBitmap) {
            this.thumbView.setScaleType(ImageView.ScaleType.CENTER);
            this.thumbView.setBackgroundColor(GalleryPickerFragment.getBackgroundColor(this.adapter.fragment));
            // Audio items get the music_scrubber colour instead of the usual background.
            if (ParcelableMessage.isAudio(this.item)) {
               this.thumbView.setBackgroundColor(this.adapter.fragment.getResources().getColor(R.color.music_scrubber));
               this.thumbView.setImageResource(R.drawable.gallery_audio_item);
               // Under mode 0 the first matching type ends the call; other modes keep testing
               // later types and then reach the real-bitmap path below.
               if (mode == 0) {
                  return;
               }
            }

            if (ParcelableMessage.isImage(this.item)) {
               this.thumbView.setBackgroundColor(GalleryPickerFragment.getBackgroundColor(this.adapter.fragment));
               this.thumbView.setImageResource(R.drawable.ic_missing_thumbnail_picture);
               if (mode == 0) {
                  return;
               }
            }

            if (ParcelableMessage.isVideo(this.item)) {
               this.thumbView.setBackgroundColor(GalleryPickerFragment.getBackgroundColor(this.adapter.fragment));
               this.thumbView.setImageResource(R.drawable.ic_missing_thumbnail_video);
               if (mode == 0) {
                  return;
               }
            }

            // Items that matched none of the three media types use a file icon by MIME type when
            // FileShareHelper has one.
            if (FileShareHelper.hasFileIcon(this.item.getMimeType())) {
               this.thumbView.setBackgroundColor(GalleryPickerFragment.getBackgroundColor(this.adapter.fragment));
               this.thumbView.setImageDrawable(FileShareHelper.getFileIcon(this.adapter.fragment.getActivity(), this.item.getMimeType()));
               if (mode == 0) {
                  return;
               }
            }

            // Last resort: the plain background colour and image resource 0, which clears the
            // image.
            this.thumbView.setBackgroundColor(GalleryPickerFragment.getBackgroundColor(this.adapter.fragment));
            this.thumbView.setImageResource(0);
            if (mode == 0) {
               return;
            }
         }

         this.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         // Background resource 0 removes the cell colour behind the cropped bitmap.
         this.thumbView.setBackgroundResource(0);
         // Late results fade in, while immediate ones are set directly with setImageBitmap.
         if (!immediate) {
            final Drawable[] layers = { null, null };
            layers[0] = GalleryPickerFragment.getBackground(this.adapter.fragment);
            layers[1] = new BitmapDrawable(this.adapter.fragment.getResources(), bitmap);
            final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
            // With cross-fade on, the background layer fades out as the bitmap fades in, so it
            // does not show through transparent parts of the bitmap.
            transitionDrawable.setCrossFadeEnabled(true);
            transitionDrawable.startTransition(150);
            this.thumbView.setImageDrawable((Drawable)transitionDrawable);
            // Under mode 0 the transition stays; other modes overwrite it with the plain bitmap
            // below.
            if (mode == 0) {
               return;
            }
         }

         this.thumbView.setImageBitmap(bitmap);
      }
   }
}
