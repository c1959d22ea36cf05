/*
 * An ImageButton that takes a minimum height from a matching XML attribute and scales it by screen
 * density. It measures itself as the drawable's intrinsic size plus AppConfig2's spacingSmall,
 * raising the height to that minimum when it falls short.
 */
package com.dalmelin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.gb.atnfas.GB;

public class MinimumHeightImageButton extends ImageButton {
   private Context context;
   /**
    * Pixel minimum. It stays 0 when the attribute is absent, so then the drawable's height alone
    * decides.
    */
   int minHeight = 0;
   private static final String attributeName;

   public MinimumHeightImageButton(Context context, AttributeSet attr) {
      super(context, attr);
      boolean debugmode = DialogToastActivity.debugMode;
      this.context = context;

      // Scanning stops at the first attribute whose name matches.
      for(int i = 0; i < attr.getAttributeCount(); ++i) {
         if(attr.getAttributeName(i).equals(attributeName)) {
            String minHeightPair = attr.getAttributeValue(i);
            minHeight = (int)(Integer.parseInt(minHeightPair.substring(0, minHeightPair.indexOf(""))) * AppConfig2.getInstance().density);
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
      // Both measure specs are ignored, so the size comes only from the drawable. Example: a 48 by
      // 48 drawable with spacingSmall 8 and minHeight 64 measures 56 wide and 64 tall.
      float height = this.getDrawable().getIntrinsicHeight() + AppConfig2.getInstance().spacingSmall;
      float width = this.getDrawable().getIntrinsicWidth() + AppConfig2.getInstance().spacingSmall;
      this.setMeasuredDimension((int)width, (int)(height < minHeight ? minHeight : height));
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 115;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 28;
            break;
         case 3:
            key = 105;
            break;
         default:
            key = 19;
         }

         chars[i] = (char)(key ^ current);
      }

      // Stored as the attribute name the constructor matches against.
      attributeName = GB.StartApp((new String(chars)).intern());
   }
}
