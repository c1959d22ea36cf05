/*
 * Reacts to the use-all-contacts checkbox in ContactPickerHelp by logging, saving the checkbox
 * state as a preference and starting a background ContactSyncTask2.
 */
package com.dalmelin;

import android.widget.CompoundButton;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class ContactPickerCheckedListener implements CompoundButton.OnCheckedChangeListener {
   private static final String[] strings = new String[]{GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};
   final ContactPickerHelp picker;

   ContactPickerCheckedListener(ContactPickerHelp picker) {
      this.picker = picker;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // suppressNextChange swallows a single change. It is reset here, so only the first change
      // after it was set is skipped, unless debugMode is on.
      if(this.picker.suppressNextChange) {
         this.picker.suppressNextChange = false;
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      Log.i(strings[1] + (isChecked?strings[0]:strings[2]));
      // The stored value is read from the checkbox itself, not from the isChecked argument.
      App.setBooleanPreference(this.picker, this.picker.useAllContactsCheckBox.isChecked());
      AsyncExecutors.executeTask(new ContactSyncTask2(this.picker, null), new Void[0]);
   }
}
