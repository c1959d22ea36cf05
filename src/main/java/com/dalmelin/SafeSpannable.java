/*
 * Wraps a SpannableString built from the source and forwards the span methods to it. charAt and
 * getChars tolerate out-of-range indices instead of passing them on.
 */
package com.dalmelin;

import android.text.GetChars;
import android.text.Spannable;
import android.text.SpannableString;

public final class SafeSpannable implements GetChars, Spannable, CharSequence {
  private SpannableString text;
  
  public SafeSpannable(CharSequence source) {
    this.text = new SpannableString(source);
  }
  
  public char charAt(int index) {
    // Any index outside 0..length-1 yields a space. For example, charAt(-1) or charAt(2) on "ab"
    // gives ' '.
    return !(index >= 0 && index < length()) ? ' ' : this.text.charAt(index);
  }
  
  public void getChars(int start, int end, char[] dest, int destOffset) {
    // A reversed or out-of-range range copies nothing and leaves dest untouched. Only a range
    // inside 0..length reaches SpannableString.getChars, and destOffset is not checked.
    if (end < start)
      return; 
    int i = length();
    if (start <= i && end <= i && start >= 0 && end >= 0)
      this.text.getChars(start, end, dest, destOffset); 
  }
  
  public int getSpanEnd(Object span) {
    return this.text.getSpanEnd(span);
  }
  
  public int getSpanFlags(Object span) {
    return this.text.getSpanFlags(span);
  }
  
  public int getSpanStart(Object span) {
    return this.text.getSpanStart(span);
  }
  
  public Object[] getSpans(int start, int end, Class type) {
    return this.text.getSpans(start, end, type);
  }
  
  public int length() {
    return this.text.length();
  }
  
  public int nextSpanTransition(int start, int end, Class type) {
    return this.text.nextSpanTransition(start, end, type);
  }
  
  public void removeSpan(Object span) {
    this.text.removeSpan(span);
  }
  
  public void setSpan(Object span, int start, int end, int flags) {
    this.text.setSpan(span, start, end, flags);
  }
  
  /**
   * subSequence gets no range check here and returns whatever the wrapped SpannableString returns.
   */
  public CharSequence subSequence(int start, int end) {
    return this.text.subSequence(start, end);
  }
  
  public final String toString() {
    return this.text.toString();
  }
}
