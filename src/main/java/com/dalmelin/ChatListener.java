/*
 * Callback for chat input: implementers receive each changed text and a reset signal.
 */
package com.dalmelin;

public abstract interface ChatListener
{
  public abstract void onTextChanged(String text);
  
  public abstract void onReset();
}
