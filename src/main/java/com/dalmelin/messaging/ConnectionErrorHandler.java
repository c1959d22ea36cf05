/*
 * Reacts to a connection error by logging a fixed error message and asking App to check the
 * connection; the int passed to handle plays no part in either step.
 */
package com.dalmelin.messaging;

import com.dalmelin.App;

import com.gb.atnfas.GB;
import com.dalmelin.JidUtils;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

class ConnectionErrorHandler implements IntHandler {
   /**
    * Built once in the static initializer by XORing each character with a key that repeats every
    * five positions and passing the result through GB.StartApp.
    */
   private static final String message;
   final ReplyRouter service;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char ch = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 12;
            break;
         case 1:
            key = 48;
            break;
         case 2:
            key = 66;
            break;
         case 3:
            key = 60;
            break;
         default:
            key = 74;
         }

         chars[i] = (char)(ch ^ key);
      }

      message = GB.StartApp((new String(chars)).intern());
   }

   ConnectionErrorHandler(ReplyRouter service) {
      this.service = service;
   }

   @Override
   public void handle(int code) {
      Log.e(message);
      App.checkConnection();
   }
}
