/*
 * Moves one batch of loaded gallery items into the fragment's item list for a MediaLoadTask.
 * Unless the task is cancelled, it records the offset as the fragment position, logs, clears the
 * list for the first batch, appends the batch, counts it in processedCount and notifies the
 * adapter. Afterwards the progress indicator is hidden unless the task forces a refresh.
 */
package com.dalmelin.gallerypicker;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class ItemsAppendRunnable implements Runnable {
   final MediaLoadTask owner;
   final int offset;
   final ArrayList items;
   /**
    * Log prefix built once at class load by decode and followed by the processed count and batch
    * size.
    */
   private static final String logPrefix = ItemsAppendRunnable.decode("");

   ItemsAppendRunnable(final MediaLoadTask owner, final int offset, final ArrayList items) {
      this.owner = owner;
      this.offset = offset;
      this.items = items;
   }

   /**
    * Same five-key repeating XOR as the other decode helpers, with its own keys; the interned
    * result goes through GB.StartApp.
    */
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
         final int key;
         switch (i % 5) {
         case 0:
            key = 58;
            break;
         case 1:
            key = 4;
            break;
         case 2:
            key = 118;
            break;
         case 3:
            key = 5;
            break;
         default:
            key = 119;
            break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      return GB.StartApp(new String(chars).intern());
   }

   public void run() {
      if (!this.owner.isCancelled()) {
         final String message = ItemsAppendRunnable.logPrefix + this.owner.processedCount + " " + this.items.size();
         this.owner.fragment.position = this.offset;
         Log.i(message);
         // A processedCount of 0 marks the first batch, so old contents are cleared only once per
         // load; batches of 50 and then 20 leave 70 items and a processedCount of 70.
         if (this.owner.processedCount == 0) {
            MediaGalleryFragmentBase.getItems(this.owner.fragment).clear();
         }
         this.owner.processedCount += this.items.size();
         MediaGalleryFragmentBase.getItems(this.owner.fragment).addAll(this.items);
         this.owner.fragment.adapter.notifyDataSetChanged();
      }
      // This runs even for a cancelled task, so a cancelled load still hides progress unless
      // forceRefresh is set.
      if (!this.owner.forceRefresh) {
         this.owner.fragment.setProgressVisible(false);
      }
   }
}
