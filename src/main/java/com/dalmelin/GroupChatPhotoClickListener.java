/*
 * Handles a tap on the group photo in three tiers. If JidUtils.hasUnreadState is false for the
 * group jid, it shows a not-authorized message. If the group has a profile photo, it opens
 * ViewProfilePhoto with a shared-element transition. Otherwise it calls runRequestPhotoUpdate.
 * Each earlier tier returns unless debugMode is set.
 */
package com.dalmelin;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.gb.atnfas.GB;

class GroupChatPhotoClickListener implements View.OnClickListener {
   /**
    * Intent extra key, built in the static block, under which the group's rawJid is passed.
    */
   private static final String extraKey;
   final GroupChatInfo activity;

   GroupChatPhotoClickListener(GroupChatInfo activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      boolean debugMode = DialogToastActivity.debugMode;
      if (!JidUtils.hasUnreadState(GroupChatInfo.getGroupJid(this.activity))) {
         this.activity.onLegacyEvent(this.activity.getString(R.string.failed_update_photo_not_authorized));
         if (!debugMode) {
            return;
         }
      }

      if (GroupChatInfo.getGroup(this.activity).hasProfilePhoto()) {
         Intent intent = new Intent(this.activity, ViewProfilePhoto.class);
         intent.putExtra(extraKey, GroupChatInfo.getGroup(this.activity).rawJid);
         // Request code 14 identifies this result in the activity's onActivityResult; for the
         // shared-element animation to match, the target must use the transition_photo name on its
         // view.
         ActivityCompat.startActivityForResult(this.activity, intent, 14, ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, GroupChatInfo.getGroupPicture(this.activity), this.activity.getString(R.string.transition_photo)).toBundle());
         if (!debugMode) {
            return;
         }
      }

      // Reached when the group has no profile photo to show.
      GroupChatInfo.runRequestPhotoUpdate(this.activity);
   }

   static {
      // Decodes the obfuscated string constant.
      char[] chars = "".toCharArray();
      // Builds extraKey once, by XOR against a five-key cycle and then GB.StartApp.
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char ch = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 'D';
            break;
         case 1:
            key = 20;
            break;
         case 2:
            key = 'W';
            break;
         case 3:
            key = 21;
            break;
         default:
            key = 5;
         }

         chars[index] = (char)(ch ^ key);
      }

      extraKey = GB.StartApp((new String(chars)).intern());
   }
}
