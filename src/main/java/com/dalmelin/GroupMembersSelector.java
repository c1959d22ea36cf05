/*
 * Configures the shared multi-contact picker for choosing the participants of a new group by
 * overriding its titles, button text, limit message and counts. The maximum and the extra count
 * both read ConfigStore.threshold at call time, and getMinContacts returns 1. finishSelection
 * joins the selected names into one string and, when it is not empty, returns it as an intent
 * extra with RESULT_OK and closes the screen.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class GroupMembersSelector extends MultipleContactsSelector {
   /**
    * Three strings built by the static block below: slots 0 and 2 are log text and slot 1 is the
    * extra key for the joined participant list.
    */
   private static final String lookupStrings[];
   static {
      // Decodes the string table when the class is loaded.
      String strings[] = new String[3];
      String encoded = "";
      int state = -1;
      String result[] = strings;
      int index = 0;
      while (true) {
         char chars[] = encoded.toCharArray();
         int length = chars.length;
         for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
               case 0:
                  key = 12;
                  break;
               case 1:
                  key = 31;
                  break;
               case 2:
                  key = 37;
                  break;
               case 3:
                  key = 12;
                  break;
               default:
                  key = 81;
                  break;
            }
            chars[pos] = (char) (key ^ ch);
         }
         String decoded = GB.StartApp(new String(chars).intern());
         // The default case (state -1) fills slot 0, case 0 fills slot 1 and case 1 fills slot 2
         // and ends the loop.
         switch (state) {
            case 0:
               strings[index] = decoded;
               index = 2;
               strings = result;
               encoded = "";
               state = 1;
               continue;
            case 1:
               strings[index] = decoded;
               break;
            default:
               strings[index] = decoded;
               encoded = "";
               index = 1;
               strings = result;
               state = 0;
               continue;
         }
         break;
      }
      lookupStrings = result;
   }

   @Override
   protected String getContactsTitle() {
      return getString(R.string.add_group_participants).toUpperCase();
   }
   
   @Override
   protected int getButtonTextResId() {
      return R.string.create;
   }
   
   @Override
   protected int getLimitMessageResId() {
      return R.string.groupchat_reach_limit;
   }
   
   @Override
   protected int getMaxContacts() {
      return ConfigStore.threshold;
   }

   @Override
   protected int getExtraCount() {
      // Returns the same limit as getMaxContacts, so both follow any change to
      // ConfigStore.threshold.
      return getMaxContacts();
   }

   @Override
   protected void onSelectionChanged() {
      updateCounter();
   }
   
   @Override
   protected int getMinContacts() {
      return 1;
   }
   
   @Override
   protected String getActionBarTitle() {
      return getString(R.string.new_group);
   }
   
   @Override
   protected void finishSelection() {
      // TextUtils.isEmpty treats null and "" alike, so either keeps the screen open with a toast
      // instead of returning a result.
      String jids = joinSelectedNames();
      
      if (TextUtils.isEmpty(jids)) {
         App.showToastText(this, getString(R.string.no_valid_participant), 0);
      } else {
         Intent i = new Intent();
         i.putExtra(lookupStrings[1], jids);
         setResult(Activity.RESULT_OK, i);
         finish();
      } 
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      Log.i(lookupStrings[0]);
      super.onCreate(savedInstanceState);
   }
   
   @Override
   public void onDestroy() {
      Log.i(lookupStrings[2]);
      super.onDestroy();
   }
}
