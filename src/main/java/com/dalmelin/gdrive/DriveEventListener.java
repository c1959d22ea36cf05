/*
 * Reacts to network-change events from the default EventBus. Network classes 0 and 2 refresh the
 * pending status on the settings activity's UI thread. Class 1 launches the Drive service and
 * dismisses the dialog tagged "13" when that dialog is visible.
 */
package com.dalmelin.gdrive;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.NetworkSnapshot;
import com.lanvedor.util.Log;

import de.greenrobot.event.EventBus;

class DriveEventListener {
   private static final String LOG_TAG;
   final GoogleDriveProgressPresenter owner;

   DriveEventListener(GoogleDriveProgressPresenter owner) {
      this.owner = owner;
      // Registration happens in the constructor, so the object receives events as soon as it is
      // built.
      EventBus.getDefault().register(this);
   }

   /**
    * EventBus calls onEventAsync methods on a background thread, which is why the UI work is
    * posted with runOnUiThread.
    */
   public void onEventAsync(NetworkSnapshot event) {
      if (App.getNetworkClass() == 0 || App.getNetworkClass() == 2) {
         this.owner.settingsActivity.runOnUiThread(new PendingStatusUpdater(this));
      }

      if (App.getNetworkClass() == 1) {
         FragmentManager fragmentManager = this.owner.settingsActivity.getSupportFragmentManager();
         // The lookup uses the tag String.valueOf(13), which is "13". Nothing happens if that
         // fragment is missing or not visible.
         DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(String.valueOf(13));
         if (fragment != null && fragment.isVisible()) {
            Log.i(LOG_TAG);
            SettingsGoogleDrive.launchDriveService(this.owner.settingsActivity, true);
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            fragment.dismissAllowingStateLoss();
         }
      }

   }

   // Decodes the obfuscated log message.
   static {
      char[] chars = "".toCharArray();
      for (int position = 0; position < chars.length; position++) {
         int mask;
         switch (position % 5) {
            case 0:
               mask = 38;
               break;
            case 1:
               mask = 94;
               break;
            case 2:
               mask = 69;
               break;
            case 3:
               mask = 95;
               break;
            default:
               mask = 26;
               break;
         }
         chars[position] = (char) (mask ^ chars[position]);
      }
      LOG_TAG = GB.StartApp(new String(chars).intern());
   }
}
