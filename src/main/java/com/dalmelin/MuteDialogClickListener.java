/*
 * On the dialog button, reads a string from the fragment's arguments under a fixed key and passes
 * it to App.notifyAteListeners; if the argument is missing, null is passed.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;

class MuteDialogClickListener implements DialogInterface.OnClickListener {
  private static final String argumentKey = GB.StartApp(
          "".intern()
  );
  MuteDialogClickListener(MuteDialogFragment mdf) {
    fragment = mdf;
  }
  @Override
  public final void onClick(DialogInterface dialogInterface, int n) {
    App.notifyAteListeners(fragment.getArguments().getString(argumentKey));
  }
  final MuteDialogFragment fragment;
}
