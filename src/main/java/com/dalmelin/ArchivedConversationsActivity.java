/*
 * Hosts one ArchivedConversationsFragment in an activity that shows an up arrow in the action bar
 * and closes itself when that item is chosen. A static table of two strings is built once when the
 * class loads and supplies the messages logged in onCreate and onDestroy.
 */
package com.dalmelin;

import android.os.Bundle;
import android.view.MenuItem;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class ArchivedConversationsActivity extends DialogToastActivity {
   /**
    * Two entries filled by the static initializer: index 1 is logged in onCreate and index 0 in
    * onDestroy.
    */
   private static final String[] strings;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      Log.i(strings[1]);
      super.onCreate(savedInstanceState);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.setContentView(R.layout.archived_conversations);
      // The fragment is added only on a fresh start; after recreation the fragment manager
      // restores the existing one, and adding again would stack a second copy in the container.
      if(savedInstanceState == null) {
         this.getSupportFragmentManager().beginTransaction().add(R.id.container, new ArchivedConversationsFragment()).commit();
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      Log.i(strings[0]);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      switch(item.getItemId()) {
      // Only this item id is consumed, by finishing the activity; every other id returns false so
      // the caller can handle it.
      case 16908332:
         this.finish();
         handled = true;
         break;
      default:
         handled = false;
      }

      return handled;
   }

   static {
      String[] table = new String[2];
      String encoded = "";
      int step = -1;
      int index = 0;

      // each entry is unmasked with a five-value key and passed through GB.StartApp
      while(true) {
         // The loop makes two passes: step -1 fills index 0, then step 0 fills index 1, publishes
         // the table to strings and breaks.
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char c = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 58;
               break;
            case 1:
               key = 88;
               break;
            case 2:
               key = 50;
               break;
            case 3:
               key = 70;
               break;
            default:
               key = 29;
            }

            // Each char is XORed with the key picked by its position modulo 5, so positions 0 and
            // 5 both use key 58.
            chars[pos] = (char)(key ^ c);
         }

         String value = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            table[index] = value;
            strings = table;
            break;
         default:
            table[index] = value;
            encoded = "";
            index = 1;
            step = 0;
            continue;
         }

         break;
      }
   }
}
