/*
 * Plain holder for a name, a path and a timestamp; its private constructor allows no creation
 * outside the class.
 */
package com.dalmelin;

final class ValueHolder
{
  private ValueHolder() {}
  
  public String name;
  public String path;
  public Long timestamp;
}
