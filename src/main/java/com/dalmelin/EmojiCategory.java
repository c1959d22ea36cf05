/*
 * Holds one picker category: an id, an offset, a limit and a table of emoji code-point arrays.
 * getEmoji widens modifiable entries to two ints the first time they are read, then fills the
 * second slot from saved preferences keyed by the first code point, so every read returns the
 * latest stored modifier.
 */
package com.dalmelin;

class EmojiCategory {
   private int id;
   private int limit;
   private int offset;
   private int[][] emojis;

   private EmojiCategory(int id, int[][] emojis, int offset, int limit) {
      this.id = id;
      this.emojis = emojis;
      this.offset = offset;
      this.limit = limit;
   }

   EmojiCategory(int id, int[][] emojis, int offset, int limit, EmojiWeightComparator comparator) {
      this(id, emojis, offset, limit);
   }

   static int getId(EmojiCategory category) {
      return category.id;
   }

   static int getLimit(EmojiCategory category) {
      return category.limit;
   }

   static int getOffset(EmojiCategory category) {
      return category.offset;
   }

   public int size2() {
      return this.emojis.length;
   }

   public int[] getEmoji(int position) {
      // Example: a modifiable entry {X} becomes {X, 0} on its first read, then slot 1 is
      // overwritten with the int saved under Integer.toString(X), or 0 if none is saved. The
      // widened array replaces the old one in the table, so later reads skip the copy.
      if(EmojiModifierChecker.isModifiableEmoji(this.emojis[position])) {
         if(this.emojis[position].length == 1) {
            int codePoint = this.emojis[position][0];
            this.emojis[position] = new int[2];
            this.emojis[position][0] = codePoint;
         }

         this.emojis[position][1] = EmojiPickerPanel.getPreferences().getInt(Integer.toString(this.emojis[position][0]), 0);
      }

      return this.emojis[position];
   }
}
