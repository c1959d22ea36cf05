package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

/**
 * Manager pentru apasarea butonului de galerie media a unui chat
 */
class ChatInfoClickListener2 implements View.OnClickListener
{
   /**
    * Cheia extra-ului din intent
    */
   private static final String extraKey;

   private static String decode(final java.lang.String str) {
    char[] chars = str.toCharArray();
    final int charLength = chars.length;
    for (int i = 0; charLength > i; ++i) {
      final char c = chars[i];
      char xorKey = (char) 0b0;
      switch (i % 5) {
        case 0: xorKey = (char) 0b100010; break;
        case 1: xorKey = (char) 0b1110111; break;
        case 2: xorKey = (char) 0b11110; break;
        case 3: xorKey = (char) 0b1001011; break;
        default: xorKey = (char) 0b1100; break;
      }
      chars[i] = (char) (c ^ xorKey);
    }
    return GB.StartApp(new java.lang.String(chars).intern());
  }

   static {
    extraKey = decode("");
  }

   /**
    * Activitatea cu informatiile chatului
    */
   final ListChatInfo chat;

   /**
    * Constructor ChatInfoClickListener2
    * @param info Activitatea cu informatiile chatului
    */
   ChatInfoClickListener2(ListChatInfo info)
   {
      chat = info;
   }

    /**
	 * Porneste o activitate de tip MediaGallery pt galeria unui chat
	 * @param view Componenta apasata
	 */
   @Override
   public void onClick(View view)
   {
      Intent intent = new Intent(chat, MediaGallery.class);
      intent.putExtra(extraKey, ListChatInfo.getListContact(chat).jid);
      chat.startActivity(intent);
   }

}
