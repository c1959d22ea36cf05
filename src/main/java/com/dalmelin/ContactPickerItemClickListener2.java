/*
 * Handles taps on the contact picker list by turning the list position into a data position and
 * acting on where it falls. Data positions below the adapter count toggle a contact in the
 * activity's selection map, which is keyed by rawJid. The position equal to the count starts
 * sharing with friends, and the one after it opens help. For example, with 5 contacts, positions
 * 0–4 are contacts, 5 shares and 6 opens help.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsSource;

class ContactPickerItemClickListener2 implements AdapterView.OnItemClickListener {
   final ContactPickerListSetup picker;
   final ListView listView;

   ContactPickerItemClickListener2(ContactPickerListSetup picker, ListView listView) {
      this.picker = picker;
      this.listView = listView;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      boolean debug = DialogToastActivity.debugMode;
      ContactPickerAdapter3 adapter = ContactPicker.getPickerAdapter(this.picker.activity, this.listView);
      // Every comparison below uses dataPosition, not the raw list position.
      int dataPosition = ContactPicker.toDataPosition(this.picker.activity, this.listView, position);
      if(dataPosition < adapter.getCount()) {
         // With no selection map, the tap is not toggled. The contact goes straight to
         // handleSelection, and outside debug mode nothing else runs.
         if(ContactPicker.getSelectedItems(this.picker.activity) == null) {
            ContactPicker.handleSelection(this.picker.activity, adapter.getContact(dataPosition));
            if(!debug) {
               return;
            }
         }

         ContactRecord contact = adapter.getContact(dataPosition);
         // A contact's membership is keyed by rawJid, so two records with the same rawJid count as
         // one selection.
         boolean selected = ContactPicker.getSelectedItems(this.picker.activity).containsKey(contact.rawJid);
         selection: {
            // Deselecting removes the map entry and clears the row highlight, since background
            // resource 0 removes the background.
            if(selected) {
               ContactPicker.getSelectedItems(this.picker.activity).remove(contact.rawJid);
               view.setBackgroundResource(0);
               if(!debug) {
                  break selection;
               }
            }

            // The limit applies only when bufferSize is positive. For example, with bufferSize 10
            // and 10 contacts already selected, an eleventh tap shows the limit message with 10 in
            // it and adds nothing.
            if(ConfigStore.bufferSize > 0 && ContactPicker.getSelectedItems(this.picker.activity).size() >= ConfigStore.bufferSize) {
               this.picker.activity.onLegacyEvent(String.format(this.picker.activity.getString(R.string.broadcast_reach_limit), new Object[]{Integer.valueOf(ConfigStore.bufferSize)}));
               if(debug) {
                  ContactPicker.getSelectedItems(this.picker.activity).put(contact.rawJid, contact);
                  view.setBackgroundResource(R.drawable.contact_row_selection);
               }
            } else {
               // Below the limit, the contact is stored and its row gets the selection background.
               ContactPicker.getSelectedItems(this.picker.activity).put(contact.rawJid, contact);
               view.setBackgroundResource(R.drawable.contact_row_selection);
            }
         }

         // The title is refreshed after every toggle attempt, including one refused by the limit.
         ContactPicker.updateTitle(this.picker.activity);
         if(!debug) {
            return;
         }
      }

      // One past the last contact is the share row. It records a tell-a-friend event from the
      // contact picker list before sharing.
      if(dataPosition == adapter.getCount()) {
         FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.CONTACTPICKER_LIST);
         App.shareWithFriends(this.picker.activity);
         if(!debug) {
            return;
         }
      }

      // Two past the last contact opens help. Positions beyond that do nothing.
      if(dataPosition == adapter.getCount() + 1) {
         ContactPicker.openHelp(this.picker.activity);
      }
   }
}
