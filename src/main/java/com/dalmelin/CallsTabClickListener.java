/*
 * Opens a call dialog for the clicked call-log row. It reads the row's CallLogGroup from the view
 * tag and picks the origin from the group's call type.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.CallFromUi;
import com.lanvedor.util.DebouncedClickListener;

class CallsTabClickListener extends DebouncedClickListener {
   final CallsFragment fragment;

   CallsTabClickListener(CallsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDebouncedClick(View view) {
      CallLogGroup group = (CallLogGroup)view.getTag();
      // A row with no tag is ignored.
      if(group != null) {
         ContactRecord contact = group.getContact();
         CallFromUi origin = null;
         // The ordinal table maps call types to 1 for outgoing, 2 for incoming and 3 for missed.
         // Any other type leaves origin null, and the dialog is still opened with it.
         switch(CallStatusOrdinals.callTypeOrdinals[group.getCallType().ordinal()]) {
            case 1:
               origin = CallFromUi.CALLS_TAB_OUTGOING;
               break;
            case 2:
               origin = CallFromUi.CALLS_TAB_INCOMING;
               break;
            case 3:
               origin = CallFromUi.CALLS_TAB_MISSED;
         }

         GB.CallDialog(contact, this.fragment.getActivity(), origin, true);
      }

   }
}
