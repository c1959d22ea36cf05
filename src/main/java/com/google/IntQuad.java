/*
 * Immutable holder for four ints plus the sum of the second and third, computed once at
 * construction.
 */
package com.google;

final class IntQuad {
  private final int first;
  private final int second;
  private final int third;
  private final int fourth;
  private final int sum;

  IntQuad(int first, int second, int third, int fourth) {
    this.first = first;
    this.fourth = fourth;
    this.second = second;
    this.third = third;
    // Int addition wraps on overflow; for example, second 2 and third 3 store 5.
    this.sum = second + third;
  }

  int getFourth() {
    return this.fourth;
  }

  int getSum() {
    return this.sum;
  }

  int getThird() {
    return this.third;
  }

  int getSecond() {
    return this.second;
  }

  int getFirst() {
    return this.first;
  }
}
