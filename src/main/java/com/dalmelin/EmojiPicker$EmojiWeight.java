package com.dalmelin;

import java.io.Serializable;
import java.util.Arrays;

class EmojiPicker$EmojiWeight
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  @Deprecated
  int modifier;
  @Deprecated
  int code;
  int[] emoji;
  float weight;
  
  public EmojiPicker$EmojiWeight(int[] paramArrayOfInt, float paramFloat)
  {
    this.emoji = paramArrayOfInt;
    this.weight = paramFloat;
  }
  
  public boolean compareEmoji(int[] paramArrayOfInt)
  {
    return Arrays.equals(this.emoji, paramArrayOfInt);
  }
}
