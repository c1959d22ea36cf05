/*
 * Text-direction heuristic where the first strongly directional code point decides and regional
 * indicator symbols are skipped. Left-to-right letters and LRE/LRO controls give false;
 * right-to-left letters, Arabic letters, RLE and RLO give true. If none is found, the result is
 * false.
 */
package com.dalmelin;

import android.support.v4.text.TextDirectionHeuristicCompat;

   final class EmojiAwareRtlHeuristic implements TextDirectionHeuristicCompat {

      @Override
      public boolean isRtl(char[] chars, int start, int count) {
         // Wrapping lets both overloads share one scan; start and count still index the whole
         // array.
         return isRtl(java.nio.CharBuffer.wrap(chars), start, count);
      }

      @Override
      public boolean isRtl(CharSequence string, int start, int len) {
         final boolean debugMode = DialogToastActivity.debugMode;
         int index = start;
         while (index < start + len) {
            int codePoint = Character.codePointAt(string, index);
            int charCount = Character.charCount(codePoint);
            // Regional indicator symbols (flag emoji) do not decide the direction.
            if (codePoint < 127462 || codePoint > 127487) {
               // These are Java's Character directionality constants: 0 L, 1 R, 2 AL, 14 LRE, 15
               // LRO, 16 RLE, 17 RLO. Neutrals and digits fall to default and the scan continues.
               switch (Character.getDirectionality(codePoint)) {
                  case 0:
                  case 14:
                  case 15:
                     return false;
                  case 1:
                  case 2:
                  case 16:
                  case 17:
                     return true;
                  default:
                     break;
               }
            }
            // Stepping by charCount skips both halves of a surrogate pair. For example, a flag
            // moves index by 4, and a Hebrew letter after it returns true.
            index += charCount;
            if (debugMode) {
               break;
            }
         }
         return false;
      }
   }
