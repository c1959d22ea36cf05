/*
 * Handles a preference click on the contacts settings screen. It logs a TELL_A_FRIEND field-stats
 * event with source SETTINGS_CONTACTS, then opens the share-with-friends flow and marks the click
 * handled.
 */
package com.dalmelin;

import android.app.Activity;
import android.preference.Preference;

import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsSource;

class SettingsContactsPreferenceListener
  implements Preference.OnPreferenceClickListener
{
  final SettingsContacts contacts;

  SettingsContactsPreferenceListener(SettingsContacts contacts1)
  {
    contacts = contacts1;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.SETTINGS_CONTACTS);
    // SettingsContacts has to be an Activity, or this cast throws ClassCastException.
    App.shareWithFriends((Activity) contacts);
    return true;
  }
}
