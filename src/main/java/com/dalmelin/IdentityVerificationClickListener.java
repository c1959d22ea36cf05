/*
 * Dialog button handler that starts IdentityVerificationActivity from the encryption-change dialog
 * fragment, passing the contact's rawJid as an extra under extraKey.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class IdentityVerificationClickListener implements DialogInterface.OnClickListener {
   /**
    * Extra name built once by the static block.
    */
   private static final String extraKey;
   final ContactRecord contact;
   final ConversationRowDivider$EncryptionChangeDialogFragment fragment;

   IdentityVerificationClickListener(ConversationRowDivider$EncryptionChangeDialogFragment fragment, ContactRecord contact) {
      this.fragment = fragment;
      this.contact = contact;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent(this.fragment.getContext(), IdentityVerificationActivity.class);
      intent.putExtra(extraKey, this.contact.rawJid);
      this.fragment.startActivity(intent);
   }

   // the key is stored XOR-encoded
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      // Five keys repeat by character position; the result goes through GB.StartApp and is
      // interned.
      for(int i = 0; length > i; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 116;
            break;
         case 1:
            key = 34;
            break;
         case 2:
            key = 61;
            break;
         case 3:
            key = 106;
            break;
         default:
            key = 87;
         }

         chars[i] = (char)(key ^ chars[i]);
      }

      extraKey = GB.StartApp((new String(chars)).intern());
   }
}
