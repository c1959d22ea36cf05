/*
 * Passes a click on any view on to a checkbox in the call rating screen, found by the integer view
 * ID stored in the clicked view's tag.
 */
package com.dalmelin;

import android.view.View;
import android.widget.CheckBox;

class CallRatingCheckListener implements View.OnClickListener {

   final CallRatingActivity activity;


   CallRatingCheckListener(CallRatingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The tag must be an Integer holding a view ID; a missing tag or a tag of another type
      // throws on the cast or on unboxing.
      int checkBoxId = ((Integer)view.getTag()).intValue();
      ((CheckBox)this.activity.findViewById(checkBoxId)).performClick();
   }
}
