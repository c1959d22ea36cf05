/*
 * Click handler for a VerifySms screen. It logs the country code and national number, then submits
 * a new SmsCodeRequestTask through AsyncExecutors.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class ResendSmsClickListener implements View.OnClickListener {
   /**
    * Log message parts filled once by the static block; onClick puts index 1 before the country
    * code and index 0 between it and the national number.
    */
   private static final String[] strings;
   final VerifySms sms;

   static {
      String[] var0 = new String[2];
      for(int var1 = 0; var1 < var0.length; ++var1) {
         char[] var6 = "".toCharArray();
         int var8 = var6.length;

         for(int var7 = 0; var8 > var7; ++var7){
            char var10003 = var6[var7];
            int var10004;
            switch(var7 % 5){
            case 0:
               var10004 = 110;
               break;
            case 1:
               var10004 = 8;
               break;
            case 2:
               var10004 = 58;
               break;
            case 3:
               var10004 = 96;
               break;
            default:
               var10004 = 105;
            }

            var6[var7] = (char)(var10004 ^ var10003);
         }

         var0[var1] = GB.StartApp((new String(var6)).intern());
      }
      strings = var0;
   }

   ResendSmsClickListener(VerifySms var1) {
      this.sms = var1;
   }

   @Override
   public void onClick(View var1) {
      Log.i(strings[1] + VerifySms.getCountryCode(this.sms) + strings[0] + VerifySms.getNationalNumber(this.sms));
      // Each click builds and submits its own task, run with an empty argument array.
      AsyncExecutors.executeTask(new SmsCodeRequestTask(this.sms), new String[0]);
   }
}
