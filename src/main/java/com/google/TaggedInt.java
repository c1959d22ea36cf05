/*
 * Abstract base that stores one int tag fixed at construction.
 */
package com.google;

abstract class TaggedInt {
  private final int tag;

  TaggedInt(int tag) {
    this.tag = tag;
  }

  final int getTag() {
    return tag;
  }

}
