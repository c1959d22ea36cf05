/*
 * Handles a long press on a media cell. If an action mode is active, the item is handled within
 * it; otherwise a new action mode starts with the item's URI selected. The item comes from the
 * fragment's cursor. A null item logs an error with both positions. The method always returns
 * true, consuming the long press.
 */
package com.dalmelin.gallerypicker;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class MediaLongClickListener implements AdapterView.OnItemLongClickListener {
   private static final String[] strings;
   final MediaPickerFragment fragment;
   final AppCompatActivity activity;

   static {
      // Decodes the string table
      String[] target = new String[2];
      String encoded = "";
      int step = -1;
      String[] result = target;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each char is XORed with one of five fixed keys, chosen by pos % 5.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 14;
               break;
            case 1:
               key = 3;
               break;
            case 2:
               key = 109;
               break;
            case 3:
               key = 30;
               break;
            default:
               key = 72;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         // The first pass (step -1) fills slot 0. The second pass fills slot 1 and publishes the
         // table.
         switch(step) {
         case 0:
            target[index] = decoded;
            strings = result;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }
   }

   MediaLongClickListener(MediaPickerFragment fragment, AppCompatActivity activity) {
      this.fragment = fragment;
      this.activity = activity;
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      int flag = MediaGalleryFragmentBase.mode;
      GalleryItem item = this.fragment.cursor.getItem(position);
      if(item != null) {
         // While an action mode exists, the item goes to handleItem. With mode 0, the method ends
         // there.
         if(MediaPickerFragment.getActionMode(this.fragment) != null) {
            MediaPickerFragment.handleItem(this.fragment, item);
            if(flag == 0) {
               return true;
            }
         }

         // The URI is added before the action mode starts. Storing the returned mode on the
         // fragment makes later long presses take the handleItem path.
         MediaPickerFragment.getSelectedItems(this.fragment).add(item.getUri());
         MediaPickerFragment.setActionMode(this.fragment, this.activity.startSupportActionMode(MediaPickerFragment.getActionModeCallback(this.fragment)));
         // Redraws the cells so the new selection is shown.
         this.fragment.adapter.notifyDataSetChanged();
         if(flag == 0) {
            return true;
         }
      }

      // Reached for a null item, and also when mode is non-zero after the paths above.
      Log.e(strings[0] + position + strings[1] + this.fragment.position);
      return true;
   }
}
