/*
 * Opens IdentityVerificationActivity from the identity-change dialog for the contact id given at
 * construction, passing that id as an intent extra.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class IdentityDialogClickListener
  implements DialogInterface.OnClickListener
{
  private static final String extraKey;
  
  static
  {
    // The extra key is built once per class load: each char is XORed with one of five constants
    // picked by its index mod 5, then passed through GB.StartApp.
    char[] chars = "".toCharArray();
    int j = chars.length;
    for (int i = 0; j > i; i++)
    {
      int k = chars[i];
      switch (i % 5)
      {
      default: 
        k ^= 0x26;
        break;
      case 0: 
        k ^= 0x5C;
        break;
      case 1: 
        k ^= 0x24;
        break;
      case 2: 
        k ^= 0x18;
        break;
      case 3: 
        k ^= 0x1B;
      }
      chars[i] = ((char)k);
    }
    extraKey = GB.StartApp(new String(chars).intern());
  }
  
  IdentityDialogClickListener(ConversationRowDivider$IdentityChangeDialogFragment dialogFragment, String id)
  {
    fragment = dialogFragment;
    contactId = id;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // The which argument is ignored, so every button opens verification, using the fragment's
    // context to build the intent.
    Intent intent = new Intent(fragment.getContext(), IdentityVerificationActivity.class);
    intent.putExtra(extraKey, contactId);
    fragment.startActivity(intent);
  }
  
  final String contactId;
  final ConversationRowDivider$IdentityChangeDialogFragment fragment;
}
