/*
 * Loads one URI's thumbnail in the background and shows it in a thumb view. The background step
 * decodes a bitmap bounded by size in both dimensions, caches it under the view's thumbnail key
 * and returns it; any caught failure is logged and yields null. On the UI thread a bitmap is shown
 * center-cropped, and null shows a placeholder icon on the gallery cell color.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.ApplicationException;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

class ThumbnailLoadTask extends AsyncTask {
   private static final String[] strings;
   final ImagePreview$ThumbImageView view;
   final Uri uri;
   final int size;

   static {
      // Decodes the string table
      String[] target = new String[4];
      int step = -1;
      String[] result = target;
      int index = 0;

      while(true) {
         // Four passes run with step -1, 0, 1 and 2, filling slots 0 to 3 in order. The last pass
         // publishes the table.
         char[] chars = "".toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 18;
               break;
            case 1:
               key = 23;
               break;
            case 2:
               key = 68;
               break;
            case 3:
               key = 111;
               break;
            default:
               key = 45;
            }

            // Each char is XORed with one of five fixed keys, chosen by pos % 5.
            chars[pos] = (char)(key ^ ch);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            index = 2;
            target = result;
            step = 1;
            continue;
         case 1:
            target[index] = decoded;
            index = 3;
            target = result;
            step = 2;
            continue;
         case 2:
            target[index] = decoded;
            strings = result;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            step = 0;
            continue;
         }
         break;
      }
   }

   ThumbnailLoadTask(ImagePreview$ThumbImageView view, Uri uri, int size) {
      this.view = view;
      this.uri = uri;
      this.size = size;
   }

   protected Bitmap loadThumbnail(Void[] params) {
      try {
         Bitmap bitmap = MediaUtils.decodeBitmap(this.uri, this.size, this.size);
         // Caching happens only when decodeBitmap returns without throwing.
         MediaUtils.cacheBitmap(ImagePreview$ThumbImageView.getThumbnailKey(this.view), bitmap);
         return bitmap;
      } catch (FileNotFoundException e) {
         Log.logException(strings[1], e);
      } catch (OutOfMemoryError e) {
         Log.logException(strings[2], e);
      } catch (IOException e) {
         Log.logException(strings[0], e);
      } catch (ApplicationException e) {
         Log.logException(strings[3], e);
      }

      return null;
   }

   protected void showThumbnail(Bitmap bitmap) {
      if(bitmap != null) {
         this.view.setScaleType(ImageView.ScaleType.CENTER_CROP);
         // Resource 0 clears any placeholder background left from earlier.
         this.view.setBackgroundResource(0);
         this.view.setImageBitmap(bitmap);
         // When mode is 0, the method ends here. Otherwise it goes on to the placeholder steps.
         if(MediaGalleryFragmentBase.mode == 0) {
            return;
         }
      }

      this.view.setScaleType(ImageView.ScaleType.CENTER);
      this.view.setBackgroundColor(this.view.getResources().getColor(R.color.gallery_cell));
      this.view.setImageResource(R.drawable.ic_missing_thumbnail_picture);
   }

   @Override
   protected Object doInBackground(Object[] params) {
      // Raw AsyncTask bridge: the params are cast to Void[] for loadThumbnail.
      return this.loadThumbnail((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      // Runs on the UI thread with the background result cast back to Bitmap, which may be null.
      this.showThumbnail((Bitmap)result);
   }
}
