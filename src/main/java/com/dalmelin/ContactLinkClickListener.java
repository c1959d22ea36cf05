/*
 * Opens a link for a shared contact by parsing the clicked view's tag as a URI and starting an
 * intent with a fixed action from the owning activity.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

class ContactLinkClickListener
  implements View.OnClickListener
{
  private static final String action;
  
  static
  {
    // Each char is XORed with one of five constants picked by its index mod 5, and the result goes
    // through GB.StartApp to become the intent action.
    char[] chars = "".toCharArray();
    int j = chars.length;
    for (int i = 0; j > i; i++)
    {
      int k = chars[i];
      switch (i % 5)
      {
      default: 
        k ^= 0x5E;
        break;
      case 0: 
        k ^= 0x3E;
        break;
      case 1: 
        k ^= 0x63;
        break;
      case 2: 
        k ^= 0x3D;
        break;
      case 3: 
        k ^= 0x15;
      }
      chars[i] = ((char)k);
    }
    action = GB.StartApp(new String(chars).intern());
  }
  
  ContactLinkClickListener(ViewSharedContactActivity contactActivity)
  {
    activity = contactActivity;
  }
  
  public void onClick(View view)
  {
    // The tag must be non-null, because its toString() is parsed as the intent's data URI.
    Intent intent = new Intent(action, Uri.parse(view.getTag().toString()));
    activity.startActivity(intent);
  }
  
  final ViewSharedContactActivity activity;
}
