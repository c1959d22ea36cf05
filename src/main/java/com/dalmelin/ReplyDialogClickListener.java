/*
 * Handles a choice in the reply-with-message dialog during an incoming call by opening the
 * caller's conversation, optionally with a canned reply ready to send, and then declining the call
 * through VoipActivity.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;

class ReplyDialogClickListener implements DialogInterface.OnClickListener {
   final String[] replies;
   final VoipActivity$ReplyWithMessageDialogFragment fragment;
   /**
    * Four intent-extra keys, filled once by the static block below.
    */
   private static final String[] STRINGS;

   ReplyDialogClickListener(VoipActivity$ReplyWithMessageDialogFragment fragment, String[] replies) {
      this.fragment = fragment;
      this.replies = replies;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The activity is captured before startActivity so the decline call below has the
      // VoipActivity to act on.
      VoipActivity activity = (VoipActivity)this.fragment.getActivity();
      Intent intent = new Intent(this.fragment.getActivity(), Conversation.class);
      String peerJid = Voip.getPeerJid();
      if(peerJid != null) {
         // Without a peer JID the conversation is opened with no target extra.
         intent.putExtra(STRINGS[2], peerJid);
      }

      // NEW_TASK and CLEAR_TOP bring an existing Conversation to the front instead of stacking
      // another copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The last entry is not a canned reply, so no text is attached.
      if(which != this.replies.length - 1){
         // With 4 replies, choices 0 to 2 attach that reply's text and these extras, while choice
         // 3 opens the conversation empty.
         intent.putExtra(STRINGS[1], (byte)0);
         intent.putExtra(STRINGS[0], this.replies[which]);
         intent.putExtra(STRINGS[3], true);
         // A static flag that Conversation can read to tell that this launch came from a quick
         // reply.
         Conversation.fromQuickReply = true;
      }

      this.fragment.getActivity().startActivity(intent);
      // The call is declined after the conversation is launched, whichever entry was picked.
      VoipActivity.declineIncomingCallFor(activity);
   }

   // Decodes the string table used by this listener.
   static {
      String[] values = new String[4];
      String encoded = "";
      int step = -1;
      int index = 0;

      // Each pass XORs the current encoded string with a five-value key cycle, runs it through
      // GB.StartApp and stores it at indexes 0, 1, 2 and 3 in turn; step 2 writes the last one and
      // exits.
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 100;
               break;
            case 1:
               key = 125;
               break;
            case 2:
               key = 98;
               break;
            case 3:
               key = 70;
               break;
            default:
               key = 82;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = GB.StartApp(new String(chars).intern());
         switch(step) {
         case 0:
            values[index] = decoded;
            encoded = "";
            index = 2;
            step = 1;
            continue;
         case 1:
            values[index] = decoded;
            index = 3;
            encoded = "";
            step = 2;
            continue;
         case 2:
            values[index] = decoded;
            break;
         default:
            values[index] = decoded;
            encoded = "";
            index = 1;
            step = 0;
            continue;
         }
         break;
      }
      STRINGS = values;
   }
}
