/*
 * Mutable pair of an int count and a long time value.
 */
package com.dalmelin;

final class CountedTime
{
  int count;
  long time;

  private CountedTime()
  {
  }

  CountedTime(Object access)
  {
    this();
  }
}
