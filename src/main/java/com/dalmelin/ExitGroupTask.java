/*
 * Counts the group's participants off the UI thread, then resets the group info screen and shows
 * an exit-group dialog built from the group's rawJid and that count.
 */
package com.dalmelin;

import android.os.AsyncTask;

class ExitGroupTask extends AsyncTask {
   final GroupInfoClickListener owner;

   ExitGroupTask(GroupInfoClickListener owner) {
      this.owner = owner;
   }

   protected Integer computeMemberCount(Object[] params) {
      // Reaches the group through the owner listener's GroupChatInfo, and
      // MessageSender.countParticipants does the counting on the background thread.
      return Integer.valueOf(MessageSender.countParticipants(GroupChatInfo.getGroup(this.owner.info).rawJid));
   }

   protected void showExitDialog(Integer memberCount) {
      this.owner.info.onReset();
      GroupChatInfo$ExitGroupDialogFragment dialog = GroupChatInfo$ExitGroupDialogFragment.newInstance(GroupChatInfo.getGroup(this.owner.info).rawJid, memberCount);
      // The dialog is shown with no fragment tag.
      dialog.show(this.owner.info.getSupportFragmentManager(), (String)null);
   }

   protected Object doInBackground(Object[] params) {
      return this.computeMemberCount(params);
   }

   protected void onPostExecute(Object result) {
      this.showExitDialog((Integer)result);
   }
}
