/*
 * Writes each new checked state of a checkbox on the security settings screen as a boolean into a
 * private SharedPreferences file. The file name and the key name are built once by the static
 * block.
 */
package com.dalmelin;

import android.widget.CompoundButton;

import com.gb.atnfas.GB;

class SecurityCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  /**
   * Slot 0 holds the SharedPreferences file name and slot 1 holds the boolean key.
   */
  private static final String[] strings;
  final SettingsSecurity security;

  static
  {
    String encoded = "";
    int i = -1;
    String[] values = new String[2];
    int j = 0;

    decode:
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int m = 0; length > m; m++)
      {
        int key;
        switch (m % 5)
        {
        case 0:
          key = 91;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 40;
          break;
        default:
          key = 122;
          break;
        }
        chars[m] = (char) (key ^ chars[m]);
      }
      String decoded = GB.StartApp(new String(chars).intern());
      switch (i)
      {
      default:
        values[j] = decoded;
        j = 1;
        encoded = "";
        i = 0;
        break;
      case 0:
        values[j] = decoded;
        break decode;
      }
    }
    strings = values;
  }

  SecurityCheckListener(SettingsSecurity security1)
  {
    security = security1;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // Mode 0 is MODE_PRIVATE; commit writes synchronously on the calling thread, which for
    // checkbox callbacks is the UI thread.
    App.getApplication().getSharedPreferences(strings[0], 0).edit().putBoolean(strings[1], checked).commit();
  }
}
