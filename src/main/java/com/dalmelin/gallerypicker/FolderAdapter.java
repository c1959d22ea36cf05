/*
 * Backs a list of gallery folders in which each row shows a bucket's title, formatted count,
 * overlay icon and a thumbnail loaded through the fragment's media cache. addFolder fills the
 * list, refresh redraws it through notifyDataSetChanged, and clear empties it and drops the
 * remembered first-row view. Position 0 has its own view type, and once built that view is
 * returned without being rebound.
 */
package com.dalmelin.gallerypicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.TextEmojiLabel;
import com.dalmelin.LayoutUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

class FolderAdapter extends BaseAdapter {
   final GalleryPickerFragment fragment;
   LayoutInflater inflater;
   /**
    * Raw list of GalleryBucket entries; getView casts each element back.
    */
   ArrayList folders = new ArrayList();
   // The first row keeps its own view instead of a recycled one
   private View firstItemView;

   FolderAdapter(final GalleryPickerFragment fragment, final LayoutInflater inflater) {
      this.fragment = fragment;
      this.inflater = inflater;
   }

   public void clear() {
      this.folders.clear();
      this.firstItemView = null;
   }

   public void addFolder(final GalleryBucket item) {
      this.folders.add(item);
   }

   public void refresh() {
      this.notifyDataSetChanged();
   }

   public int getCount() {
      return this.folders.size();
   }

   /**
    * Returns the position itself, boxed, rather than the bucket stored there.
    */
   public Object getItem(final int position) {
      return position;
   }

   public long getItemId(final int position) {
      return (long)position;
   }

   /**
    * Position 0 gets type 0 and every other position type 1, matching the two types from
    * getViewTypeCount, so rows of one type are not recycled into the other.
    */
   public int getItemViewType(final int position) {
      int type;
      if (position == 0) {
         type = 0;
      } else {
         type = 1;
      }

      return type;
   }

   public View getView(final int position, View convertView, final ViewGroup viewGroup) {
      final GalleryBucket bucket = (GalleryBucket)this.folders.get(position);

      // The remembered first row is returned as is, skipping all binding below, so its title,
      // count and thumbnail stay as first set until clear drops it.
      if (position == 0 && this.firstItemView != null) {
         convertView = this.firstItemView;
      } else {
         if (convertView == null) {
            final View inflated = LayoutUtils.inflate(this.inflater, R.layout.gallery_picker_item, null);
            // A freshly inflated first-row view is stored in firstItemView, and under mode 0 it
            // also becomes this call's view.
            if (position == 0) {
               this.firstItemView = inflated;
               if (MediaGalleryFragmentBase.mode == 0) {
                  convertView = inflated;
               }
            } else {
               convertView = inflated;
            }
         }

         // Legacy layouts get left padding of the folder spacing dimension while
         // App.isNotStopped() is false.
         if (GalleryPickerFragment.isLegacy() && !App.isNotStopped()) {
            convertView.setPadding(this.fragment.getResources().getDimensionPixelSize(R.dimen.gallery_picker_folder_spacing), 0, 0, 0);
         }

         final TextEmojiLabel textEmojiLabel = (TextEmojiLabel)convertView.findViewById(R.id.title);
         final ImageView iconView = (ImageView)convertView.findViewById(R.id.icon);
         final TextView textView = (TextView)convertView.findViewById(R.id.count);
         final ImageView imageView = (ImageView)convertView.findViewById(R.id.thumbnail);
         // The count label shows bucket.index in the default locale's number format; in an English
         // locale 1234 becomes 1,234.
         textView.setText((CharSequence)NumberFormat.getInstance().format(bucket.index));
         textEmojiLabel.setEmojiText(bucket.title);
         iconView.setImageResource(bucket.getOverlayIcon());
         final ThumbnailProvider thumbnailProvider = (ThumbnailProvider)imageView.getTag();
         // The thumbnail's tag holds the loader last bound to it, so a new load starts only when
         // there is none or its title differs from this bucket's key, and a row rebound to the
         // same bucket keeps its load.
         if (thumbnailProvider == null || !thumbnailProvider.getTitle().equals(bucket.getKey())) {
            // The previous loader, which may be null, is cancelled first; FolderThumbCallback also
            // drops results whose tag no longer matches.
            GalleryPickerFragment.getMediaCache(this.fragment).cancel(thumbnailProvider);
            final GalleryItem source = bucket.source;
            final ThumbnailLoader tag = new ThumbnailLoader(this, imageView, source, bucket);
            final FolderThumbCallback callback = new FolderThumbCallback(this, imageView, tag, source);
            // The tag is set before load, so the callback's identity check already sees the new
            // loader if the cache answers at once.
            imageView.setTag(tag);
            GalleryPickerFragment.getMediaCache(this.fragment).load(tag, callback);
         }
      }

      return convertView;
   }

   public int getViewTypeCount() {
      return 2;
   }

   /**
    * Ids are the positions from getItemId, reported as stable.
    */
   public boolean hasStableIds() {
      return true;
   }
}
