/*
 * Decodes one PDF417 codeword from eight measured run widths. decode resamples the widths into 17
 * modules, packs them into a bit pattern, and returns it if PDF417Common.getCodeword recognises
 * it. Otherwise it returns the SYMBOL_TABLE entry whose precomputed width ratios lie closest to
 * the measured ratios.
 */
package com.google;

import com.google.zxing.pdf417.PDF417Common;

final class PatternMatcher {
  // relative run widths (out of 17 modules) for every entry of PDF417Common.SYMBOL_TABLE
  private static final float[][] patterns = new float[PDF417Common.SYMBOL_TABLE.length][8];
  static {
    for (int i = 0; i < PDF417Common.SYMBOL_TABLE.length; i++) {
      int pattern = PDF417Common.SYMBOL_TABLE[i];
      int lastBit = pattern & 0x1;
      int weight = 0;
      for (int k = 0; k < 8; k++) {
        // Runs of equal bits are read from the least significant end, so they fill the row from
        // index 7 down to 0.
        while ((pattern & 0x1) == lastBit) {
          weight++;
          pattern >>= 1;
        }
        lastBit = pattern & 0x1;
        int value = 8 - k - 1;
        patterns[i][value] = (float) weight / 17;
        weight = 0;
      }
    }
  }

  private static int checkedBits(int[] counts) {
    int bits = packBits(counts);
    // -1 means the packed bits are not a known codeword, which sends decode to the nearest-pattern
    // fallback.
    return PDF417Common.getCodeword(bits) != -1 ? bits : -1;
  }

  private static int[] buildHistogram(int[] counts) {
    int k = 0;
    int v = Flags.value;
    float total = (float) PDF417Common.getBitCountSum(counts);
    int[] result = new int[8];
    int i = 0;
    // index of the run that the current sample point falls into
    int remaining = 0;
    while (i < 17) {
      // A run is passed once its cumulative width is at most the middle of module i, (i + 0.5) *
      // total / 17; with total 34 the sample points are 1, 3, 5 and so on.
      if (counts[remaining] + k <= total / 34.0f + i * total / 17.0f) {
        k += counts[remaining];
        remaining++;
      }
      ++result[remaining];
      i++;
      if (v != 0) break;
    }
    return result;
  }

  static int decode(int[] counts) {
    int result = checkedBits(buildHistogram(counts));
    if (result == -1) {
      result = nearestPattern(counts);
    }
    return result;
  }

  private static int packBits(int[] counts) {
    int k = 0;
    int v = Flags.value;
    int result = 0;
    int stride = counts.length;
    do {
      if (k >= stride) return result;
      // Even-indexed runs add 1 bits and odd-indexed runs add 0 bits, each repeated count times,
      // most significant bit first; for example, {3, 1, ...} starts 1110.
      int msb_value = (k % 2) == 0 ? 1 : 0;
      int remaining = counts[k];
      int i = 0;
      do {
        if (i >= remaining) break;
        result = result << 1 | msb_value;
        ++i;
        if (v != 0) break;
      } while (true);
      ++k;
    } while (v == 0);
    return result;
  }

  // falls back to the entry with the smallest squared distance to the measured widths
  private static int nearestPattern(int[] counts) {
    int v = Flags.value;
    int sides = PDF417Common.getBitCountSum(counts);
    float[] counterPattern = new float[8];
    int j = 0;
    while (j < counterPattern.length) {
      // Dividing by the total makes the widths comparable with the ratios in patterns.
      counterPattern[j] = (float) counts[j] / (float) sides;
      j++;
      if (v != 0) break;
    }
    float bestVariance = Float.MAX_VALUE;
    int bestMatch = -1;
    int i = 0;
    while (i < patterns.length) {
      float variance = 0.0f;
      float[] pattern = patterns[i];
      int k = 0;
      while (k < 8) {
        float temp = pattern[k] - counterPattern[k];
        variance += temp * temp;
        // Stop summing once this entry can no longer beat the best so far.
        if (variance >= bestVariance && v == 0) {
          break;
        }
        k++;
        if (v != 0) break;
      }
      if (variance < bestVariance) {
        bestMatch = PDF417Common.SYMBOL_TABLE[i];
        bestVariance = variance;
      }
      i++;
      if (v != 0) {
        return bestMatch;
      }
    }
    return bestMatch;
  }
}
