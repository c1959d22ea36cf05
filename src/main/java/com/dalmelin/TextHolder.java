/*
 * Keeps the text given to its constructor in a package-visible field and implements
 * StringSupplier.
 */
package com.dalmelin;

class TextHolder implements StringSupplier {
   String text;
   
   public TextHolder(String text) {
      this.text = text;
   }
   
   @Override
   public String getText() {
      return null;
   }
}
