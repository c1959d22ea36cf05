/*
 * Click handler that flips the given switch on each click of the view it is attached to, so a view
 * other than the switch can toggle it. setChecked fires the switch's own change listeners whenever
 * the state changes.
 */
package com.dalmelin;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

class SwitchToggleListener implements View.OnClickListener {

   final SettingsSecurity activity;
   final SwitchCompat toggleView;


   SwitchToggleListener(SettingsSecurity activity, SwitchCompat toggleView) {
      this.activity = activity;
      this.toggleView = toggleView;
   }

   @Override
   public void onClick(View view) {
      this.toggleView.setChecked(!this.toggleView.isChecked());
   }
}
