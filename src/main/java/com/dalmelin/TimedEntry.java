/*
 * Name and value pair stamped with the wall-clock time when it is constructed.
 */
package com.dalmelin;

public class TimedEntry
{
  String name;
  long timestamp;
  String value;

  TimedEntry(String name1, String value1)
  {
    name = name1;
    value = value1;
    timestamp = System.currentTimeMillis();
  }
}
