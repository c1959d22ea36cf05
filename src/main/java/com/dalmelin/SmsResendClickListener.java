/*
 * Click handler on the SMS verification screen that logs a fixed message and then restarts
 * registration for the VerifySms activity.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class SmsResendClickListener
  implements View.OnClickListener
{
  private static final String message;
  
  static
  {
    // The log text is built once per class load: each char is XORed with a constant chosen by its
    // index mod 5, then passed through GB.StartApp.
    char[] chars = "".toCharArray();
    int j = chars.length;
    for (int i = 0; j > i; i++)
    {
      int k = chars[i];
      switch (i % 5)
      {
      default: 
        k ^= 0x7F;
        break;
      case 0: 
        k ^= 0x35;
        break;
      case 1: 
        k ^= 0x25;
        break;
      case 2: 
        k ^= 0x2D;
        break;
      case 3: 
        k ^= 0x47;
      }
      chars[i] = ((char)k);
    }
    message = GB.StartApp(new String(chars).intern());
  }
  
  SmsResendClickListener(VerifySms verifySms)
  {
    sms = verifySms;
  }
  
  public void onClick(View view)
  {
    Log.i(message);
    VerifySms.restartRegistrationFor(sms);
  }
  
  final VerifySms sms;
}
