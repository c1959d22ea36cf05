/*
 * Handles a preference click on the privacy settings screen by starting the BlockList activity,
 * and returns true so the click counts as handled.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

class BlockListPreferenceListener
  implements Preference.OnPreferenceClickListener
{
  final SettingsPrivacy privacy;

  BlockListPreferenceListener(SettingsPrivacy privacy1)
  {
    privacy = privacy1;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    privacy.startActivity(new Intent(privacy, BlockList.class));
    return true;
  }
}
