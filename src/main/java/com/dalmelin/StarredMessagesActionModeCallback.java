/*
 * Action mode for the starred messages list, built on ActionModeCallbackBase. getSelectedMessages
 * and finishActionMode hand the activity's selection map and action mode to the base class. On
 * destroy, the selection map and action mode are cleared and the adapter is refreshed.
 * onPrepareActionMode adjusts the contact menu items for a single selection.
 */
package com.dalmelin;

import android.app.Activity;
import android.support.v7.view.ActionMode;
import android.view.Menu;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Map;

class StarredMessagesActionModeCallback extends ActionModeCallbackBase {
   private static final String logTag;
   final StarredMessagesActivity activity;

   StarredMessagesActionModeCallback(StarredMessagesActivity activity, Activity context) {
      super(context);
      this.activity = activity;
   }

   @Override
   public Map getSelectedMessages() {
      return this.activity.selectedItems;
   }

   @Override
   public void finishActionMode() {
      if(this.activity.actionMode != null) {
         this.activity.actionMode.finish();
      }

   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {
      Log.i(logTag);
      super.onDestroyActionMode(mode);
      // Cleared before notifyDataSetChanged, so the refresh runs with no selection map.
      this.activity.selectedItems = null;
      StarredMessagesActivity.getAdapter(this.activity).notifyDataSetChanged();
      this.activity.actionMode = null;
   }

   @Override
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      super.onPrepareActionMode(mode, menu);
      // With exactly one selected message whose jid is known, the message and call items show and
      // carry the contact's display name in their titles.
      if(this.activity.selectedItems != null && this.activity.selectedItems.size() != 0) {
         if(this.activity.selectedItems.size() == 1) {
            String jid = this.getSingleSelectedJid();
            if(jid != null) {
               ContactRecord contact = App.contactStore.getContact(jid);
               // A contact without an address also gets the add-contact and invite items made
               // visible here.
               if(contact.address == null) {
                  this.addContactItem.setVisible(true);
                  this.inviteItem.setVisible(true);
               }

               this.messageItem.setVisible(true);
               this.messageItem.setTitle(this.context.getResources().getString(R.string.message_contact_name, new Object[]{contact.getNameForDisplay()}));
               this.callItem.setVisible(true);
               this.callItem.setTitle(this.context.getResources().getString(R.string.call_contact_name, new Object[]{contact.getNameForDisplay()}));
            }
         }

         this.addContactItem.setVisible(false);
         this.inviteItem.setVisible(false);
      }

      return true;
   }

   // the tag is stored XOR-encoded
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      // Decoded with five repeating keys like the other tags; it is logged when the action mode is
      // destroyed.
      for(int i = 0; length > i; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 57;
            break;
         case 1:
            key = 108;
            break;
         case 2:
            key = 99;
            break;
         case 3:
            key = 39;
            break;
         default:
            key = 40;
         }

         chars[i] = (char)(key ^ chars[i]);
      }

      logTag = GB.StartApp((new String(chars)).intern());
   }
}
