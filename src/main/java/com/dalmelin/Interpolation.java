package com.dalmelin;

/**
 * Single-method interface that maps one float input to a float output.
 */
public abstract interface Interpolation
{
  public abstract float interpolate(float input);
}
