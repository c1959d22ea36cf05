package com.dalmelin;

final class CountedTime
{
  int count;
  long time;

  private CountedTime()
  {
  }

  CountedTime(CountedTimeAccess access)
  {
    this();
  }
}
