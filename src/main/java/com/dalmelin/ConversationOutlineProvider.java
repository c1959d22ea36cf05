/*
 * Gives the view a circular outline 48 dp across, regardless of the view's own size.
 */
package com.dalmelin;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class ConversationOutlineProvider extends ViewOutlineProvider {
   final Conversation activity;

   ConversationOutlineProvider(Conversation activity) {
      this.activity = activity;
   }

   public void getOutline(View view, Outline outline) {
      float size = AppConfig2.getInstance().density * 48.0F;
      // The pixel size is truncated, e.g. density 2.0 gives 96.
      int diameter = (int)size;
      outline.setOval(0, 0, diameter, diameter);
   }
}
