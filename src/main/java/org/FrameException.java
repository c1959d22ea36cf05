/*
 * Final checked IOException for framing errors, with an optional message and a mutable static
 * counter that starts at zero.
 */
package org;

import java.io.IOException;

public final class FrameException extends
        IOException {
  public static int errorCount = 0;

  private static final long serialVersionUID = 1029785635891040770L;

  public FrameException() {
  }

  public FrameException(String message) {
    super(message);
  }
}
