/*
 * Keeps the starred-messages list current: delete and done events make the activity's adapter
 * redraw its rows, while rename, select, select-all and share events are ignored.
 */
package com.dalmelin;

import java.util.Collection;

class StarredMessagesListener implements BroadcastListener {
   final StarredMessagesActivity activity;

   StarredMessagesListener(StarredMessagesActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDelete(String jid) {
      StarredMessagesActivity.getAdapter(this.activity).notifyDataSetChanged();
   }

   @Override
   public void onDone() {
      StarredMessagesActivity.getAdapter(this.activity).notifyDataSetChanged();
   }

   @Override
   public void onRename(String jid) {
   }

   @Override
   public void onSelect(String jid) {
   }

   @Override
   public void onSelectAll(Collection jids) {
   }

   @Override
   public void onShare(String jid) {
   }
}
