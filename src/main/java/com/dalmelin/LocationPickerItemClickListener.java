/*
 * Handles a tap on a place row in the location picker. A chosen place is sent straight to the chat
 * when the picker has a jid; otherwise it is returned to the caller as a result extra. In both
 * cases the selection is recorded as a PLACE source with its position, and the picker closes.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.LocationSourceType;

class LocationPickerItemClickListener implements AdapterView.OnItemClickListener {
   private static final String extraKey;
   final LocationPicker picker;

   LocationPickerItemClickListener(LocationPicker picker) {
      this.picker = picker;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // Taps are ignored when no places are loaded or the position is not below getPlaceCount().
      // For example, with 3 places a tap at position 3 does nothing.
      if(LocationPicker.getPlaces(this.picker) != null && position < LocationPicker.getPlaces(this.picker).getPlaceCount()) {
         deliver: {
            // Send directly to the chat when one is set, otherwise hand the place back to the caller.
            if(LocationPicker.getJid(this.picker) != null) {
               App.sendPlace(this.picker, LocationPicker.getJid(this.picker), LocationPicker.getPlaces(this.picker).getPlace(position));
               if(!DialogToastActivity.debugMode) {
                  break deliver;
               }
            }

            Intent i = new Intent();
            // The extra key is decoded in the static block below, so it is set before any tap can
            // arrive.
            i.putExtra(extraKey, LocationPicker.getPlaces(this.picker).getPlace(position));
            this.picker.setResult(Activity.RESULT_OK, i);
         }

         LocationPicker.recordSelection(this.picker, LocationSourceType.PLACE, position);
         this.picker.finish();
      }

   }

   static {
      // Decodes the extra key by XORing each character with a key that repeats every five
      // positions, then passing the result through GB.StartApp.
      char[] value = "".toCharArray();
      int length = value.length;

      for(int pos = 0; length > pos; ++pos) {
         char c = value[pos];
         int key;
         switch(pos % 5) {
         case 0:
            key = 124;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 41;
            break;
         case 3:
            key = 73;
            break;
         default:
            key = 101;
         }

         value[pos] = (char)(key ^ c);
      }

      extraKey = GB.StartApp((new String(value)).intern());
   }
}
