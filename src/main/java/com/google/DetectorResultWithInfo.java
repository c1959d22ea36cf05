/*
 * Extends DetectorResult with a mirrored flag and two integers passed to the constructor, and
 * toggles a shared static flag as a side effect of construction.
 */
package com.google;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class DetectorResultWithInfo
  extends DetectorResult
{
  public static boolean flagSet;
  
  private final boolean mirrored;
  private final int dimension;
  private final int bitCount;
  
  public DetectorResultWithInfo(BitMatrix bitMatrix, ResultPoint[] resultPoints, boolean mirrored, int dimension, int level)
  {
    super(bitMatrix, resultPoints);
    boolean flagSet = DetectorResultWithInfo.flagSet;
    this.mirrored = mirrored;
    this.dimension = dimension;
    this.bitCount = level;
    // When DecodeCounter.count is nonzero, each construction flips the shared static flagSet.
    if (DecodeCounter.count != 0) {
      DetectorResultWithInfo.flagSet = !flagSet;
    }
  }
  
  /**
   * Returns the constructor's level argument, which is stored in bitCount.
   */
  public int getCount()
  {
    return bitCount;
  }
  
  public boolean isMirrored()
  {
    return mirrored;
  }
  
  /**
   * Returns the constructor's dimension argument.
   */
  public int getLevel()
  {
    return dimension;
  }
}
