/*
 * Loads a group's avatar off the UI thread. doInBackground fetches a bitmap through the group's
 * getAvatar with the arguments shown. onPostExecute passes it to setAvatar together with the large
 * group placeholder drawable and colour.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class GroupAvatarLoader extends AsyncTask {
   final GroupChatInfo groupInfo;

   GroupAvatarLoader(GroupChatInfo groupInfo) {
      this.groupInfo = groupInfo;
   }

   protected Bitmap loadAvatar(Void[] params) {
      return GroupChatInfo.getGroup(this.groupInfo).getAvatar(640, 0.0F, false);
   }

   protected void showAvatar(Bitmap bitmap) {
      this.groupInfo.setAvatar(bitmap, R.drawable.avatar_group_large, R.color.avatar_group_large);
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.loadAvatar((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.showAvatar((Bitmap)result);
   }
}
