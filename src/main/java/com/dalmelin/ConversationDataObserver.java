/*
 * Relays adapter invalidation to the Conversation it was built with by clearing that
 * conversation's data-valid flag.
 */
package com.dalmelin;

import android.database.DataSetObserver;

      class ConversationDataObserver extends DataSetObserver {
         final Conversation conversation;

         ConversationDataObserver(Conversation conversation) {
            this.conversation = conversation;
         }

         @Override
         public void onChanged() {
            if(App.logLevel >= 1) {}
         }

         @Override
         public void onInvalidated() {
            // Invalidation means the cursor or data set can no longer be used, so the conversation
            // is told its data is not valid.
            Conversation.setDataValid(this.conversation, false);
         }
      }
