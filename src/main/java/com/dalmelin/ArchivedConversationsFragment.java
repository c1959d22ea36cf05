/*
 * Shows archived conversations on top of ConversationsFragment, hiding its three header views and
 * building rows from the ids in ChatListManager.getOnlineIds. When ChatListManager.countOnline
 * reports zero, the hosting activity is finished. Otherwise, after the base scroll restore, a
 * global layout listener receives the row's top offset.
 */
package com.dalmelin;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class ArchivedConversationsFragment extends ConversationsFragment {
   @Override
   public void finishWhenEmpty() {
      super.finishWhenEmpty();
      // With a count of zero there is nothing left to show, so the activity is closed instead of
      // showing an empty list.
      if(ChatListManager.countOnline() == 0) {
         this.getActivity().finish();
      }

   }

   @Override
   protected void restoreScrollPosition(View v) {
      super.restoreScrollPosition(v);
      int newselection;
      if(ChatListManager.countOnline() != 0) {
         // The top offset is read now and handed to ArchivedLayoutListener, which runs on a later
         // layout pass of the list.
         newselection = v.getTop();
         this.getListView().getViewTreeObserver().addOnGlobalLayoutListener(new ArchivedLayoutListener(this, newselection));
      }

   }

   @Override
   protected void hideHeaderViews() {
      this.firstHeader.setVisibility(View.GONE);
      this.secondHeader.setVisibility(View.GONE);
      this.thirdHeader.setVisibility(View.GONE);
   }

   @Override
   protected ArrayList createItems() {
      boolean debug = DialogToastActivity.debugMode;
      ArrayList conversations = ChatListManager.getOnlineIds();
      // Sized to the id count because, with debugMode false, one ContactConversationRow is added
      // per id.
      ArrayList result = new ArrayList(conversations.size());
      Iterator i = conversations.iterator();

      while(i.hasNext()) {
         String jid = (String)i.next();
         ContactConversationRow row = new ContactConversationRow(jid);
         result.add(row);
         if(debug) {
            break;
         }
      }

      return result;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }
}
