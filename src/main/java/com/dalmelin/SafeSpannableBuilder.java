/*
 * A SpannableStringBuilder that accepts bad indices: charAt returns a space outside 0 to length-1,
 * and getChars copies nothing for a reversed or out-of-range span instead of throwing.
 */
package com.dalmelin;

import android.text.SpannableStringBuilder;

public final class SafeSpannableBuilder extends SpannableStringBuilder {
  public SafeSpannableBuilder(CharSequence text) {
    super(text);
  }
  
  @Override
  public char charAt(int index) {
    return (index < 0 || index >= length()) ? ' ' : super.charAt(index);
  }
  
  @Override
  public void getChars(int start, int end, char[] dest, int destOffset) {
    if (end < start)
      return; 
    int length = length();
    if (start > length || end > length || start < 0 || end < 0)
      return; 
    super.getChars(start, end, dest, destOffset);
  }
}
