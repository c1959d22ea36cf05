/*
 * A single-method contract for objects that supply a text string on demand.
 */
package com.dalmelin;

interface StringSupplier {
  String getText();
}
