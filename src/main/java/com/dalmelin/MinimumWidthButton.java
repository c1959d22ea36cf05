/*
 * A Button whose width comes from its text rather than the width spec. It sums the per-character
 * widths of the text in bold at the conversation_text_size dimension, adds AppConfig2's
 * largeTileSize, and takes the largest of that, the suggested minimum width and a density-scaled
 * minimum read from a matching XML attribute. Its height resolves the suggested minimum height
 * against the height spec.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

import com.gb.atnfas.GB;

public class MinimumWidthButton extends Button {
   private Context context;
   /**
    * Static, so one value is shared by every instance, and each constructor that finds the
    * attribute overwrites it for all buttons.
    */
   static int minWidth = 0;
   private static final String attributeName;

   public MinimumWidthButton(Context context, AttributeSet attr) {
      super(context, attr);
      boolean debugmode = DialogToastActivity.debugMode;
      this.context = context;

      for(int i = 0; i < attr.getAttributeCount(); ++i) {
         if(attr.getAttributeName(i).equals(attributeName)) {
            String minWidthPair = attr.getAttributeValue(i);
            // Multiplying by the density turns the attribute's number into pixels.
            minWidth = (int)(Integer.parseInt(minWidthPair.substring(0, minWidthPair.indexOf(""))) * AppConfig2.getInstance().density);
            if(!debugmode) {
               return;
            }
         }

         if(debugmode) {
            return;
         }
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      boolean debugmode = DialogToastActivity.debugMode;
      TextPaint textPaint = new TextPaint();
      float height = this.getResources().getDimension(R.dimen.conversation_text_size);
      textPaint.setTextSize(height);
      textPaint.setTypeface(Typeface.DEFAULT_BOLD);
      // One width per character, filled by getTextWidths and summed below; empty text sums to zero
      // before the tile size is added.
      float[] textWidth = new float[this.getText().length()];
      textPaint.getTextWidths(this.getText(), 0, this.getText().length(), textWidth);
      float totalWidth = 0.0F;

      for(int i = 0; i < textWidth.length; ++i) {
         totalWidth += textWidth[i];
         if(debugmode) {
            break;
         }
      }

      totalWidth += AppConfig2.getInstance().largeTileSize;
      // Example: minWidth 100, a suggested minimum of 80, and text width 60 plus largeTileSize 30
      // (90) give a width of 100; with text width 150 the width becomes 180.
      float adjustedWidth = minWidth > this.getSuggestedMinimumWidth() ? minWidth : this.getSuggestedMinimumWidth();
      adjustedWidth = adjustedWidth > totalWidth ? adjustedWidth : totalWidth;
      // resolveSize respects an EXACTLY or AT_MOST height spec, while the width spec is never
      // consulted.
      this.setMeasuredDimension((int)adjustedWidth, resolveSize(this.getSuggestedMinimumHeight(), heightMeasureSpec));
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 20;
            break;
         case 1:
            key = 46;
            break;
         case 2:
            key = 36;
            break;
         case 3:
            key = 110;
            break;
         default:
            key = 13;
         }

         chars[i] = (char)(key ^ current);
      }

      // Stored as the attribute name the constructor looks for.
      attributeName = GB.StartApp((new String(chars)).intern());
   }
}
