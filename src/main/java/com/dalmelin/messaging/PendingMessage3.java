/*
 * Holds a named pending item with its key and IV byte arrays and a Runnable callback, stored
 * exactly as passed in.
 */
package com.dalmelin.messaging;

public class PendingMessage3 {
   Runnable callback;
   byte[] iv;
   String name;
   byte[] key;

   public PendingMessage3(String name, byte[] key, byte[] iv, Runnable callback) {
      this.name = name;
      this.key = key;
      this.iv = iv;
      this.callback = callback;
   }
}
