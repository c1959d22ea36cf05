/*
 * Interface with one no-argument flush method for implementers to supply.
 */
package com.google;

public interface Flushable {
  void flush();
}
