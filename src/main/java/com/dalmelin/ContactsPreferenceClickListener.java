/*
 * Preference click handler that starts a ColdSyncTask for the contacts settings on AsyncExecutors.
 */
package com.dalmelin;

import android.preference.Preference;

import com.lanvedor.util.AsyncExecutors;

class ContactsPreferenceClickListener implements Preference.OnPreferenceClickListener {
   final SettingsContacts contacts;

   ContactsPreferenceClickListener(SettingsContacts contacts) {
      this.contacts = contacts;
   }

   public boolean onPreferenceClick(Preference preference) {
      ColdSyncTask task = new ColdSyncTask(this.contacts, null);
      AsyncExecutors.executeTask(task, new Void[0]);
      // Returning true tells the preference framework the click was handled.
      return true;
   }
}
