/*
 * Handles taps on group participant rows, reading the contact from the row's ContactRowHolder tag.
 * If the contact's rawJid is a key in the participant map, runAddParticipant is called for it.
 * Otherwise, or when debugMode is set, a non-null contact becomes the selected contact and the
 * row's context menu opens. A null contact does nothing.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

class GroupChatContactClickListener implements AdapterView.OnItemClickListener {
   final GroupChatInfo info;

   GroupChatContactClickListener(GroupChatInfo info) {
      this.info = info;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ContactRecord contact = ((ContactRowHolder)view.getTag()).avatar;
      if (contact != null && GroupChatInfo.getParticipantMap(this.info).containsKey(contact.rawJid)) {
         GroupChatInfo.runAddParticipant(this.info, contact.rawJid);
         if (!DialogToastActivity.debugMode) {
            return;
         }
      }

      if (contact != null) {
         GroupChatInfo.setSelectedContact(this.info, contact);
         view.showContextMenu();
      }

   }
}
