/*
 * Parity check accepting x and y when ((x + y) & 1) plus (x*y % 3) is even; for example, 1 and 2
 * give 1 + 2 = 3 and are rejected.
 */
package com.google;

final class MixedParityCheck extends ParityCheck {

  private MixedParityCheck() {
    super(null);
  }

  // the parameter is ignored
  MixedParityCheck(ParityCheckAccess access) {
    this();
  }

  @Override
  boolean accepts(int x_, int y_) {
    return (((x_ + y_ & 1) + x_ * y_ % 3) & 1) == 0;
  }
}
