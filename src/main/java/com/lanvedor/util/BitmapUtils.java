/*
 * Static helpers for bitmaps and colors: measuring a bitmap's byte size, rotating it around its
 * center, converting between RGB and HSL, and closing streams without throwing. The two log
 * fragments used on out-of-memory are filled by the static initializer before any method runs. The
 * color conversions also read Log.forceConsole; with it at zero they follow the usual HSL
 * formulas.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Debug;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.io.Closeable;

public class BitmapUtils
{
  /**
   * rotateBitmap joins index 1, the native heap in kilobytes and index 0 into one log line.
   */
  private static final String[] strings = new String[2];
  
  // Decodes the obfuscated string table
  static
  {
    // The loop runs twice: with i at -1 it fills slot 0 and moves to slot 1, then with i at 0 it
    // fills slot 1 and sets j to 2, which ends the loop; each char is XORed with one of five keys
    // chosen by its position mod 5.
    int i = -1;
    int j = 0;
    String text = "";
    for (;;) {
    	char[] chars = text.toCharArray();
      int index = 0;
      for (char temp : chars) {
        switch (index++ % 5) {
          case 0: 		temp = (char)(91 ^ temp); break;
          case 1: 		temp = (char)(8 ^ temp); break;
          case 2: 		temp = (char)(106 ^ temp); break;
          case 3: 		temp = (char)(35 ^ temp); break;
          default: 		temp = (char)(57 ^ temp); break;
        }
        chars[(index-1)] = temp;
      }
      text = new String(chars).intern();
      text = GB.StartApp(text);
      switch (i) {
        case 0: 		strings[j] = text; j = 2; break;
        default: 		strings[j] = text; text = ""; j = 1; i = 0; break;
      }
      if (j >= 2)
        break;
    }
  }
  
  public static int getBitmapSize(Bitmap bitmap)
  {
    // Before API 12 getByteCount does not exist, so the size is row bytes times height; a 100x50
    // ARGB_8888 bitmap gives 400 * 50 = 20000 either way.
    if (Build.VERSION.SDK_INT < 12) {
      return bitmap.getRowBytes() * bitmap.getHeight();
    }
    return bitmap.getByteCount();
  }
  
  /**
   * Takes hue in degrees, saturation and lightness in 0..1 and returns an opaque color. x is the
   * chroma, m lifts every channel to the lightness, and c2 is the middle component; the 60-degree
   * sector of the hue picks which channel gets which. Example: {120, 1, 0.5} gives x 1, m 0, c2 0
   * and sector 2, so rgb(0, 255, 0).
   */
  public static int hslToColor(float[] hsl)
  {
    int forceConsole = Log.forceConsole;
    float h = hsl[0];
    float s = hsl[1];
    float l = hsl[2];
    float x = (1.0F - Math.abs(2.0F * l - 1.0F)) * s;
    float m = l - 0.5F * x;
    float c2 = x * (1.0F - Math.abs(h / 60.0F % 2.0F - 1.0F));
    int red;
    int green;
    int blue;
    // Each hue sector falls through to the next one only when forceConsole is set
    switch ((int)h / 60)
    {
    case 0:
      red = Math.round(255.0F * (x + m));
      green = Math.round(255.0F * (c2 + m));
      blue = Math.round(255.0F * m);
      if (forceConsole == 0) {
        break;
      }
      if (WAAppCompatActivity.visibleFlag) {
        WAAppCompatActivity.visibleFlag = false;
      } else {
        WAAppCompatActivity.visibleFlag = true;
      }
    case 1:
      red = Math.round(255.0F * (c2 + m));
      green = Math.round(255.0F * (x + m));
      blue = Math.round(255.0F * m);
      if (forceConsole == 0) {
        break;
      }
    case 2:
      red = Math.round(255.0F * m);
      green = Math.round(255.0F * (x + m));
      blue = Math.round(255.0F * (c2 + m));
      if (forceConsole == 0) {
        break;
      }
    case 3:
      red = Math.round(255.0F * m);
      green = Math.round(255.0F * (c2 + m));
      blue = Math.round(255.0F * (x + m));
      if (forceConsole == 0) {
        break;
      }
    case 4:
      red = Math.round(255.0F * (c2 + m));
      green = Math.round(255.0F * m);
      blue = Math.round(255.0F * (x + m));
      if (forceConsole == 0) {
        break;
      }
    case 5:
    // Sector 6 comes from a hue of 360 up to just under 420 and is handled like sector 5; any
    // other sector index gives black.
    case 6:
      red = Math.round(255.0F * (x + m));
      green = Math.round(255.0F * m);
      blue = Math.round(255.0F * (c2 + m));
      break;
    default:
      red = 0;
      green = 0;
      blue = 0;
    }
    // Clamping keeps rounded channels inside 0..255 before Color.rgb.
    red = Math.max(0, Math.min(255, red));
    green = Math.max(0, Math.min(255, green));
    blue = Math.max(0, Math.min(255, blue));
    return Color.rgb(red, green, blue);
  }
  
  public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
    // A zero angle or a null bitmap returns the input unchanged.
    if ((degrees != 0) && 
      (bitmap != null))
    {
      Matrix matrix = new Matrix();
      // Pivoting at the center keeps the content centered; createBitmap sizes the output to the
      // rotated bounds, so a 100x50 bitmap turned 90 degrees becomes 50x100.
      matrix.setRotate(degrees, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
      try {
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled only when createBitmap returned a new object, so a caller must
        // use the returned bitmap and not the argument.
        if (bitmap != rotated) {
          bitmap.recycle();
          bitmap = rotated;
        }
      }
      catch (OutOfMemoryError e)
      {
        // On out of memory the original bitmap is returned unrotated.
        Log.e(strings[1] + Debug.getNativeHeapAllocatedSize() / 1024L + strings[0]);
      }
    }
    return bitmap;
  }
  
  /**
   * Example: rgb(255, 0, 0) gives maxc 1, minc 0, delta 1, lightness 0.5, hue 0 from the red
   * branch and saturation 1, so hsl becomes {0, 1, 0.5}.
   */
  public static void rgbToHsl(int red, int green, int blue, float[] hsl)
  {
    int forceConsole = Log.forceConsole;
    float r = red / 255.0F;
    float g = green / 255.0F;
    float b = blue / 255.0F;
    float maxc = Math.max(r, Math.max(g, b));
    float minc = Math.min(r, Math.min(g, b));
    float delta = maxc - minc;
    float lightness = (maxc + minc) / 2.0F;
    float hue;
    float saturation;
    // When all channels are equal there is no hue; delta is zero there, so the divisions below are
    // skipped.
    if ((maxc == minc) && (forceConsole == 0))
    {
      hue = 0.0F;
      saturation = 0.0F;
    }
    else
    {
      if ((maxc == r) && (forceConsole == 0)) {
        hue = (g - b) / delta % 6.0F;
      }
      else if ((maxc == g) && (forceConsole == 0)) {
        hue = (b - r) / delta + 2.0F;
      }
      else {
        hue = (r - g) / delta + 4.0F;
      }
      saturation = delta / (1.0F - Math.abs(2.0F * lightness - 1.0F));
    }
    hsl[0] = (hue * 60.0F % 360.0F);
    hsl[1] = saturation;
    hsl[2] = lightness;
  }
  
  public static void colorToHsl(int color, float[] hsl)
  {
    rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), hsl);
  }
  
  /**
   * Null is accepted, and any Throwable from close, not only IOException, is logged and swallowed.
   */
  public static void closeQuietly(Closeable closeable)
  {
    if (closeable != null) {
      try {
        closeable.close();
      }
      catch (Throwable e)
      {
        Log.e(e.toString());
      }
    }
  }
}
