/*
 * On a finger lift, flushes the messages queued on the conversation. When a requery is flagged, it
 * requeries the list cursor and skips the rest of the batch. Otherwise it processes each queued
 * message not sent by this user, refreshes the adapter and ends the batch. Either way the queue is
 * emptied afterwards, and the event is never consumed.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;

class ConversationTouchListener implements View.OnTouchListener {
   final Conversation conversation;

   ConversationTouchListener(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      boolean debug = DialogToastActivity.debugMode;
      if(event.getAction() == MotionEvent.ACTION_UP && Conversation.getPendingMessages(this.conversation).size() > 0) {
         process: {
            if(Conversation.isRequeryPending(this.conversation)) {
               this.conversation.adapter.getCursor().requery();
               Conversation.setRequeryPending(this.conversation, false);
               if(!debug) {
                  break process;
               }
            }

            for(MediaAttachment pendingMessage : (ArrayList<MediaAttachment>)Conversation.getPendingMessages(this.conversation)) {
               if(!pendingMessage.holder.fromMe) {
                  Conversation.processPendingMessage(this.conversation, pendingMessage);
               }

               // In debug mode only the first queued message is examined.
               if(debug) {
                  break;
               }
            }

            this.conversation.adapter.notifyDataSetChanged();
            Conversation.finishPendingBatch(this.conversation);
         }

         Conversation.getPendingMessages(this.conversation).clear();
      }

      return false;
   }
}
