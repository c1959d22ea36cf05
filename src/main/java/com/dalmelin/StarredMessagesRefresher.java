/*
 * Refreshable2 whose refresh() clears the selection on the starred messages activity.
 */
package com.dalmelin;

class StarredMessagesRefresher implements Refreshable2 {
   final StarredMessagesActivity activity;

   StarredMessagesRefresher(StarredMessagesActivity activity) {
      this.activity = activity;
   }

   @Override
   public void refresh() {
      this.activity.clearSelection();
   }
}
