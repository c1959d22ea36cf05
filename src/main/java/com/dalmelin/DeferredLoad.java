/*
 * Background work for a contact: it refreshes the contact store entry for key, then calls
 * App.sendTextTo with name, key and tag. It then posts a ProfileUpdateRunnable to the app handler,
 * so the follow-up runs on that handler's thread, after both calls return.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

class DeferredLoad implements Runnable {
   private static final String tag;

   final MessageEventHandler owner;
    final String key;
    final String name;

   DeferredLoad(MessageEventHandler owner, String key, String name) {
      this.owner = owner;
      this.key = key;
      this.name = name;
   }

   @Override
   public void run() {
      App.contactStore.refresh(key);
      App.sendTextTo(name, key, tag);
      App.instance.getHandler().post(new ProfileUpdateRunnable(this));
   }

   static {
      // tag is built once at class load by XORing each char with a key cycling through five values
      // by position and passing the result to GB.StartApp.
      int key;
      final char[] charData = "".toCharArray();
   for(int i = 0, c = charData.length; i < c; i++) {
   switch(i % 5) {
   case 0: 
   key = 38;
   break;
   case 1: 
   key = 59;
   break;
   case 2: 
   key = 84;
   break;
   case 3: 
   key = 123;
   break;
   default: 
   key = 108;
   break;
   }
   charData[i] = (char) (charData[i] ^ key);
   }
   tag = GB.StartApp((new String(charData)).intern());
   }
}
