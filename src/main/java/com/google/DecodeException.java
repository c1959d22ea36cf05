/*
 * A checked IOException for decode failures, built with a message, a cause, or both.
 */
package com.google;

import java.io.IOException;

public final class DecodeException
  extends IOException
{
  private static final long serialVersionUID = 1L;
  
  public DecodeException(String message)
  {
    super(message);
  }
  
  public DecodeException(String message, Throwable cause)
  {
    // The cause is attached with initCause after the message-only super call.
    super(message);
    initCause(cause);
  }
  
  public DecodeException(Throwable cause)
  {
    // With only a cause, the message stays null.
    initCause(cause);
  }
}
