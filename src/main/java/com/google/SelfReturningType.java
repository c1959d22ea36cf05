/*
 * A concrete Builder whose self method returns the same instance.
 */
package com.google;

public final class SelfReturningType
  extends Builder
{
  public Builder self()
  {
    return this;
  }
  
  public SelfReturningType() {}
}
