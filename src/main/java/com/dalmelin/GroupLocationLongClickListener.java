/*
 * Handles a long press on a recent-location entry. The view's tag string finds the location, and
 * the contact for location.url becomes the activity's contact. Dialog 0 is then removed and shown
 * again, so it is rebuilt for that contact.
 */
package com.dalmelin;

import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

class GroupLocationLongClickListener implements View.OnLongClickListener {
   final GroupChatRecentLocationsActivity activity;

   GroupLocationLongClickListener(GroupChatRecentLocationsActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onLongClick(View view) {
      // Cleared first, so a missing tag or an unmatched location leaves no stale contact behind.
      GroupChatRecentLocationsActivity.setContact(this.activity, (ContactRecord)null);
      Object tag = view.getTag();
      if(tag != null) {
         MediaAttachment location = GroupChatRecentLocationsActivity.findLocation(this.activity, tag.toString());
         if(location != null) {
            GroupChatRecentLocationsActivity.setContact(this.activity, App.contactStore.getContact(location.url));
            this.activity.removeDialog(0);
            this.activity.showDialog(0);
         }
      }

      return true;
   }
}
