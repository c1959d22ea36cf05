/*
 * Checked IOException subtype for connection failures, with an optional message and no extra
 * state.
 */
package org;

import java.io.IOException;

public class ConnectionException extends
IOException
{
  private static final long serialVersionUID = 6006765264250543945L;

  public ConnectionException()
  {
  }

  public ConnectionException(String message)
  {
    super(message);
  }
}
