package com.dalmelin;

import android.text.GetChars;
import android.text.Spannable;
import android.text.SpannableString;

public final class SafeSpannable implements GetChars, Spannable, CharSequence {
  private SpannableString text;
  
  public SafeSpannable(CharSequence paramCharSequence) {
    this.text = new SpannableString(paramCharSequence);
  }
  
  public char charAt(int paramInt) {
    return !(paramInt >= 0 && paramInt < length()) ? ' ' : this.text.charAt(paramInt);
  }
  
  public void getChars(int paramInt1, int paramInt2, char[] paramArrayOfchar, int paramInt3) {
    if (paramInt2 < paramInt1)
      return; 
    int i = length();
    if (paramInt1 <= i && paramInt2 <= i && paramInt1 >= 0 && paramInt2 >= 0)
      this.text.getChars(paramInt1, paramInt2, paramArrayOfchar, paramInt3); 
  }
  
  public int getSpanEnd(Object paramObject) {
    return this.text.getSpanEnd(paramObject);
  }
  
  public int getSpanFlags(Object paramObject) {
    return this.text.getSpanFlags(paramObject);
  }
  
  public int getSpanStart(Object paramObject) {
    return this.text.getSpanStart(paramObject);
  }
  
  public Object[] getSpans(int paramInt1, int paramInt2, Class paramClass) {
    return this.text.getSpans(paramInt1, paramInt2, paramClass);
  }
  
  public int length() {
    return this.text.length();
  }
  
  public int nextSpanTransition(int paramInt1, int paramInt2, Class paramClass) {
    return this.text.nextSpanTransition(paramInt1, paramInt2, paramClass);
  }
  
  public void removeSpan(Object paramObject) {
    this.text.removeSpan(paramObject);
  }
  
  public void setSpan(Object paramObject, int paramInt1, int paramInt2, int paramInt3) {
    this.text.setSpan(paramObject, paramInt1, paramInt2, paramInt3);
  }
  
  public CharSequence subSequence(int paramInt1, int paramInt2) {
    return this.text.subSequence(paramInt1, paramInt2);
  }
  
  public final String toString() {
    return this.text.toString();
  }
}
