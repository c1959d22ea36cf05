/*
 * Checked exception, built only through the constructor taking an EmptyStub, which ignores that
 * argument.
 */
package com.dalmelin;

final class AbortException extends Exception {
   private static final long serialVersionUID = 1L;

   private AbortException() {
   }

   AbortException(EmptyStub stub) {
      this();
   }
}
