package com.dalmelin;

import android.content.DialogInterface;

class DialogSwitchListener implements DialogInterface.OnClickListener {
   final DialogHostActivity host;

   DialogSwitchListener(DialogHostActivity host) {
      this.host = host;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      DialogHostActivity.getActivity(this.host).removeDialog(103);
      DialogHostActivity.getActivity(this.host).showDialog(106);
   }
}
