/*
 * Archives one conversation and offers an undo. run marks the fragment's chat as archived in the
 * message store, then shows an undo bar whose token bundle carries the same jid under bundleKey,
 * with UndoActionListener built around this runnable. Last, it adds a global layout listener to
 * the conversation list, also built around this runnable.
 */
package com.dalmelin;

import android.os.Bundle;

import com.gb.atnfas.GB;
import com.lanvedor.util.undobar.UndoBar;

class ArchiveUndoRunnable implements Runnable {
   /**
    * Bundle key for the archived jid, built once by the static block below.
    */
   private static final String bundleKey;
   final ConversationsFragmentAnimationListener fragment;

   ArchiveUndoRunnable(ConversationsFragmentAnimationListener fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      App.messageStore.setArchived(ConversationsFragment.getJid(this.fragment.fragment), true);
      Bundle bundle = new Bundle();
      bundle.putString(bundleKey, ConversationsFragment.getJid(this.fragment.fragment));
      new UndoBar(this.fragment.fragment.getActivity()).setMessage(R.string.conversation_archived_confirmation)
            .setListener(new UndoActionListener(this)).setToken(bundle).show();
      ConversationsFragment.getListView(this.fragment.fragment).getViewTreeObserver().addOnGlobalLayoutListener(new ConversationsLayoutListener(this));
   }

   // the key is stored XOR-encoded
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      // Each character is XORed with one of five keys chosen by its position modulo 5, so the keys
      // repeat every five characters; the result then goes through GB.StartApp and is interned.
      for(int i = 0; length > i; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 6;
            break;
         case 1:
            key = 76;
            break;
         case 2:
            key = 123;
            break;
         case 3:
            key = 14;
            break;
         default:
            key = 13;
         }

         chars[i] = (char)(key ^ chars[i]);
      }

      bundleKey = GB.StartApp((new String(chars)).intern());
   }
}
