/*
 * On a button click, asks the EULA activity to show its managed dialog with id 7.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaAcceptListener implements DialogInterface.OnClickListener {
  EulaAcceptListener(EULA eula) {
    this.eula = eula;
  }
  @Override
  public void onClick(DialogInterface dialogInterface, int n) {
    eula.showDialog(7);
  }
  final EULA eula;
}
