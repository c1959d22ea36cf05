/*
 * Applies a batch of items to the fragment's list for a MediaLoadTask, like the append variant but
 * without advancing processedCount and skipping empty batches. While the task is live and the
 * batch is non-empty, it sets the fragment position, clears the list if processedCount is 0, adds
 * the batch and notifies the adapter. Progress is then hidden unless forceRefresh is set.
 */
package com.dalmelin.gallerypicker;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class ItemsReplaceRunnable implements Runnable {
   /**
    * Log prefix made once at class load by decode.
    */
   private static final String logPrefix = ItemsReplaceRunnable.decode("");
   final MediaLoadTask owner;
   final ArrayList items;
   final int offset;

   ItemsReplaceRunnable(final MediaLoadTask owner, final ArrayList items, final int offset) {
      this.owner = owner;
      this.items = items;
      this.offset = offset;
   }

   /**
    * Repeating five-key XOR over the chars, with index i using the key for i % 5, then interned
    * and passed to GB.StartApp.
    */
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
         final int key;
         switch (i % 5) {
         case 0:
            key = 33;
            break;
         case 1:
            key = 54;
            break;
         case 2:
            key = 80;
            break;
         case 3:
            key = 17;
            break;
         default:
            key = 41;
            break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      return GB.StartApp(new String(chars).intern());
   }

   public void run() {
      // An empty batch leaves the list, position and adapter untouched, so it never clears
      // existing items.
      if (!this.owner.isCancelled() && !this.items.isEmpty()) {
         Log.i(ItemsReplaceRunnable.logPrefix + this.owner.processedCount + " " + this.items.size());
         this.owner.fragment.position = this.offset;
         // processedCount is not changed here, so each call made while it is 0 clears the list
         // first; two such calls leave only the second batch.
         if (this.owner.processedCount == 0) {
            MediaGalleryFragmentBase.getItems(this.owner.fragment).clear();
         }
         MediaGalleryFragmentBase.getItems(this.owner.fragment).addAll(this.items);
         this.owner.fragment.adapter.notifyDataSetChanged();
      }
      if (!this.owner.forceRefresh) {
         this.owner.fragment.setProgressVisible(false);
      }
   }
}
