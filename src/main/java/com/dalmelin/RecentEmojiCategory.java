/*
 * Emoji picker category backed by the shared recent-emoji list rather than a fixed table. It hands
 * a null table to the base class and overrides size2 and getEmoji so both read EmojiPickerPanel's
 * recent list, showing at most 35 entries. A static block builds two log message parts, each XORed
 * with the same five-key cycle and passed through GB.StartApp.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RecentEmojiCategory extends EmojiCategory {

   static {
      String encoded = "";
      char[] chars = encoded.toCharArray();

      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch (index % 5) {
            case 0:
               key = 114;
               break;
            case 1:
               key = 53;
               break;
            case 2:
               key = 94;
               break;
            case 3:
               key = 59;
               break;
            default:
               key = 33;
         }

         chars[index] = (char)(key ^ c);
      }

      encoded = GB.StartApp((new String(chars)).intern());
      String[] decoded = new String[2];
      decoded[0] = encoded;
      encoded = "";
      chars = encoded.toCharArray();
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch (index % 5) {
            case 0:
               key = 114;
               break;
            case 1:
               key = 53;
               break;
            case 2:
               key = 94;
               break;
            case 3:
               key = 59;
               break;
            default:
               key = 33;
         }

         chars[index] = (char)(key ^ c);
      }

      encoded = GB.StartApp((new String(chars)).intern());
      decoded[1] = encoded;
      strings = decoded;
   }

   private RecentEmojiCategory(int id, int offset, int limit) {
      // The base table stays null; only the two overrides below read emojis, and they take them
      // from the recent list.
      super(id, null, offset, limit, null);
   }

   RecentEmojiCategory(int id, int offset, int limit, EmojiWeightComparator comparator) {
      this(id, offset, limit);
   }

   @Override
   public int size2() {
      // Example: with 50 recent emojis the grid shows 35; with 12 it shows 12.
      return Math.min(35, EmojiPickerPanel.getRecentEmojis().size());
   }

   @Override
   public int[] getEmoji(int position) {
      int[] emoji;
      // A position past the end of the list, such as when the list shrank after the grid was
      // sized, logs both parts with the position and the current size. It then falls back to the
      // first people emoji, so the caller still gets an array to draw.
      if(position < EmojiPickerPanel.getRecentEmojis().size()) {
         emoji = ((EmojiPicker$EmojiWeight) EmojiPickerPanel.getRecentEmojis().get(position)).emoji;
      } else {
         Log.e(strings[0] + position + strings[1] + EmojiPickerPanel.getRecentEmojis().size());
         emoji = EmojiPickerPanel.getPeopleEmojis()[0];
      }

      return emoji;
   }

   /**
    * Two-entry message table filled by the static block; entry 0 is written before the position
    * and entry 1 before the list size.
    */
   private static final String[] strings;
}
