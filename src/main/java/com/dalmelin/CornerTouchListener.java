/*
 * Touch filter that swallows presses landing in margins along the view's edges. The constructor
 * takes each margin as a fraction of the view's width or height and rejects any fraction outside 0
 * to 1. onTouch logs presses and releases, and it judges only ACTION_DOWN events against the
 * margins worked out from the view's current size. A press inside a margin returns true, so the
 * view's own handling never sees it; everything else returns false and passes on. Log text and the
 * constructor's error message come from a ten-entry static table built at class load.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class CornerTouchListener
  implements View.OnTouchListener
{
  /**
   * Ten entries, built once at class load and shared by every instance for log text and the range
   * error.
   */
  private static final String[] strings = decodeObfuscatedStrings();

  /**
   * Each margin is stored as a fraction of the view's size, from 0 to 1 inclusive.
   */
  private final float bottomRatio;
  private final float leftRatio;
  private final float rightRatio;
  private final float topRatio;
  
  /**
   * All four values are logged before the range check, so a rejected set still appears in the log.
   * Each ratio is checked only on its own: with left and right both 0.6 on a 100-pixel width,
   * every x is below 60 or above 40, so every press is consumed.
   */
  public CornerTouchListener(float left, float top, float right, float bottom)
  {
    Log.i(strings[1] + left + strings[2] + right + strings[3] + top + strings[4] + bottom);
    if ((left < 0.0F) || (left > 1.0F) || (right < 0.0F) || (right > 1.0F) || (top < 0.0F) || (top > 1.0F) || (bottom < 0.0F) || (bottom > 1.0F)) {
      throw new RuntimeException(strings[0]);
    }
    this.leftRatio = left;
    this.rightRatio = right;
    this.topRatio = top;
    this.bottomRatio = bottom;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Size is read on each event, so margins follow the view after a resize without rebuilding the
    // listener.
    int width = view.getWidth();
    int height = view.getHeight();
    int action = event.getAction();
    if ((action == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)) {
      Log.i(strings[9] + event + strings[7] + width + strings[5] + height + strings[6] + event.getPointerCount());
    }
    // Only presses are judged; moves and releases return false and reach the view as usual.
    if (event.getAction() != MotionEvent.ACTION_DOWN) {
      return false;
    }
    // Consume a press that starts inside one of the edge margins
    if ((event.getX() < this.leftRatio * width) || (event.getY() < this.topRatio * height)
        || (event.getX() > width * (1.0F - this.rightRatio)) || (event.getY() > height * (1.0F - this.bottomRatio)))
    {
      // Example: width 200 with right 0.1 puts the right bound at 180, so a press at x = 190 is
      // consumed here.
      Log.i(strings[8]);
      return true;
    }
    return false;
  }

  // Builds the string table by unmasking each entry with a repeating XOR key
  private static String[] decodeObfuscatedStrings()
  {
    String[] decodedStrings = new String[10];
    String obfuscatedString = "";
    int decodeIndex = -1;
    String[] stringArray = decodedStrings;
    int outputIndex = 0;
    while (true)
    {
      char[] charArray = obfuscatedString.toCharArray();
      int charLength = charArray.length;
      for (int xorKeyIndex = 0; charLength > xorKeyIndex; xorKeyIndex++)
      {
        char currentChar = charArray[xorKeyIndex];
        int xorKey;
        // The key repeats with period 5, so index 7 takes the same key as index 2.
        switch (xorKeyIndex % 5)
        {
        case 0: 
          xorKey = 96;
          break;
        case 1: 
          xorKey = 127;
          break;
        case 2: 
          xorKey = 24;
          break;
        case 3: 
          xorKey = 116;
          break;
        default: 
          xorKey = 17;
          break;
        }
        charArray[xorKeyIndex] = (char)(xorKey ^ currentChar);
      }
      String xorString = new String(charArray);
      String decodedString = GB.StartApp(xorString.intern());
      // decodeIndex starts at -1, so the default branch fills slot 0; cases 0 to 7 then fill slots
      // 1 to 8, and case 8 fills slot 9 and returns after ten passes.
      switch (decodeIndex)
      {
      case 0: 
        decodedStrings[outputIndex] = decodedString;
        obfuscatedString = "";
        outputIndex = 2;
        stringArray = decodedStrings;
        decodeIndex = 1;
        break;
      case 1: 
        decodedStrings[outputIndex] = decodedString;
        obfuscatedString = "";
        outputIndex = 3;
        stringArray = decodedStrings;
        decodeIndex = 2;
        break;
      case 2: 
        decodedStrings[outputIndex] = decodedString;
        obfuscatedString = "";
        outputIndex = 4;
        stringArray = decodedStrings;
        decodeIndex = 3;
        break;
      case 3: 
        decodedStrings[outputIndex] = decodedString;
        outputIndex = 5;
        stringArray = decodedStrings;
        obfuscatedString = "";
        decodeIndex = 4;
        break;
      case 4: 
        decodedStrings[outputIndex] = decodedString;
        outputIndex = 6;
        obfuscatedString = "";
        decodeIndex = 5;
        stringArray = decodedStrings;
        break;
      case 5: 
        decodedStrings[outputIndex] = decodedString;
        outputIndex = 7;
        obfuscatedString = "";
        decodeIndex = 6;
        stringArray = decodedStrings;
        break;
      case 6: 
        decodedStrings[outputIndex] = decodedString;
        outputIndex = 8;
        obfuscatedString = "";
        decodeIndex = 7;
        stringArray = decodedStrings;
        break;
      case 7: 
        decodedStrings[outputIndex] = decodedString;
        outputIndex = 9;
        obfuscatedString = "";
        decodeIndex = 8;
        stringArray = decodedStrings;
        break;
      case 8: 
        decodedStrings[outputIndex] = decodedString;
        return stringArray;
      default: 
        decodedStrings[outputIndex] = decodedString;
        obfuscatedString = "";
        outputIndex = 1;
        stringArray = decodedStrings;
        decodeIndex = 0;
      }
    }
  }
}
