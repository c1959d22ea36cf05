/*
 * Pairs an emoji's code-point array with a float weight and can be serialized. Equality is checked
 * by array contents.
 */
package com.dalmelin;

import java.io.Serializable;
import java.util.Arrays;

class EmojiPicker$EmojiWeight
  implements Serializable
{
  /**
   * A fixed serialVersionUID keeps Java serialization's class check stable as long as the fields
   * stay compatible.
   */
  private static final long serialVersionUID = 1L;
  @Deprecated
  int modifier;
  @Deprecated
  int code;
  int[] emoji;
  float weight;
  
  public EmojiPicker$EmojiWeight(int[] codes, float weight)
  {
    this.emoji = codes;
    this.weight = weight;
  }
  
  public boolean compareEmoji(int[] codes)
  {
    // Compares array contents, not references; two null arrays also count as equal.
    return Arrays.equals(this.emoji, codes);
  }
}
