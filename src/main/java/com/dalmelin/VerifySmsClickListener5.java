/*
 * Click handler for submitting an SMS verification code. It logs a fixed line, reads the code from
 * the VerifySms code field, hides the result view, then calls submitCode with that code.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class VerifySmsClickListener5
        implements View.OnClickListener
{
    private static final String logTag;
    final VerifySms verifySms;
    // Decodes the obfuscated log message.
    static{
        // Built once at class load: each character is XORed with a key by position modulo 5 (116,
        // 106, 124, 13, 92), then interned and passed through GB.StartApp.
        String s;
        char[] chars;
        chars="".toCharArray();
          int len=chars.length;
          int pos =0;
          while(len>pos)
          {
              char ch=chars[pos];
              int mask;
              switch(pos%5)
              {
                  case 0:
                      mask=116;
      break;
                  case 1:
                      mask = 106;
break;
                  case 2:
                      mask = 124;
     break;
                  case 3:
                      mask=13;
      break;
                  default:
                      mask = 92;
break;
              }
              mask=mask^ch;
              chars[pos]=(char)mask;
              pos=pos+1;
          }
      s=new String(chars).intern();
      s=GB.StartApp(s);
      logTag=s;
    }
    VerifySmsClickListener5(VerifySms verifySms) {
        this.verifySms = verifySms;
    }

    @Override
    public void onClick(View view) {
        Log.i(logTag);
        String code = VerifySms.getCodeField(this.verifySms).getCode();
        // INVISIBLE keeps the view's layout space, unlike GONE, so the screen does not shift while
        // the code is submitted.
        VerifySms.getResultView(this.verifySms).setVisibility(View.INVISIBLE);
        this.verifySms.submitCode(code);
    }
}
