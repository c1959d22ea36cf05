/*
 * Parity check that accepts a pair only when its first value is even; the second is ignored.
 */
package com.google;

final class EvenParityCheck extends ParityCheck {

  private EvenParityCheck() {
    super(null);
  }

  // the parameter is ignored
  EvenParityCheck(ParityCheckAccess access) {
    this();
  }

  @Override
  boolean accepts(int x_, int y_) {
    return ((x_ & 1) == 0);
  }
}
