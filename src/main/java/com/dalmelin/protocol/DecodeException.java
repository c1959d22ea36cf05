/*
 * An IOException that carries only a message.
 */
package com.dalmelin.protocol;

import java.io.IOException;

public class DecodeException extends IOException {
   public DecodeException(String message) {
      super(message);
   }
}
