/*
 * On cancel, removes managed dialog 7 so that it is rebuilt the next time, then shows dialog 8.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaCancelListener implements DialogInterface.OnCancelListener {
  EulaCancelListener(EULA eula) {
    this.eula = eula;
  }
  @Override
  public void onCancel(DialogInterface dialogInterface) {
    eula.removeDialog(7);
    eula.showDialog(8);
  }
  final EULA eula;
}
