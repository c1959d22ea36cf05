/*
 * Immutable pair of two CharSequence values read through getFirst and getSecond; the constructor
 * does not check either one for null.
 */
package com.dalmelin.notification;

public final class TextPair {
   private final CharSequence first;
   private final CharSequence second;

   public TextPair(CharSequence first, CharSequence second) {
      this.first = first;
      this.second = second;
   }

   public CharSequence getFirst() {
      return this.first;
   }

   public CharSequence getSecond() {
      return this.second;
   }
}
