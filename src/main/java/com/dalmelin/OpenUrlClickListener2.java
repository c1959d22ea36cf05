/*
 * Click listener on the corrupt-installation screen that starts an activity from an intent action
 * and a parsed link, both taken from the strings array.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

class OpenUrlClickListener2 implements View.OnClickListener {
  final CorruptInstallationActivity activity;

  OpenUrlClickListener2(CorruptInstallationActivity activity) {
    this.activity = activity;
  }

  /**
   * Index 0 holds the Intent action and index 1 the URI text given to Uri.parse. Both are filled
   * once by the static initializer.
   */
  private static final String[] strings;

  @Override
  public void onClick(View v) {
    // If no installed activity can handle this intent, startActivity throws
    // ActivityNotFoundException, and this listener does not catch it.
    this.activity.startActivity(new Intent(strings[0], Uri.parse(strings[1])));
  }

  // decodes the intent action and the link with a five-byte XOR key
  static {
    String[] decoded = new String[2];
    String[] encoded = {"", ""};
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 114; break;
          case 1: key = 105; break;
          case 2: key = 22; break;
          case 3: key = 60; break;
          default: key = 37; break;
        }
        chars[i] = (char) (key ^ chars[i]);
      }
      decoded[n] = GB.StartApp(new String(chars).intern());
    }
    strings = decoded;
  }
}
