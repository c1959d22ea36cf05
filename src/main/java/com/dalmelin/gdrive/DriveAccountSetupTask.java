/*
 * Makes sure the device has an account whose name matches owner.title, then asks
 * SettingsGoogleDrive to authorize it. A matching account found through AccountManager goes
 * straight to authorization. With no match, the add-account flow starts and its result bundle is
 * checked before the error info is hidden on the UI thread and authorization is requested.
 * GoogleDriveService.controlFlag decides whether a failed check stops the task.
 */
package com.dalmelin.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class DriveAccountSetupTask implements Runnable {
   final ShowDialogClickListener owner;
   private static final String[] STRINGS;

   DriveAccountSetupTask(ShowDialogClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      boolean flag = GoogleDriveService.controlFlag;
      boolean found = false;
      Account[] accounts = AccountManager.get(this.owner.settings).getAccountsByType(STRINGS[0]);
      int count = accounts.length;
      int index = 0;

      // Only a non-matching account with controlFlag false loops back. Every other path ends in a
      // break, so the task makes at most one authorization or add-account attempt.
      while (true) {
         if (index < count) {
            Account account = accounts[index];
            // A match leaves index unchanged and falls through. With controlFlag set, a non-match
            // also falls through, so only the first account is examined.
            if (TextUtils.equals(account.name, this.owner.title)) {
               found = true;
            } else if (!flag) {
               ++index;
               continue;
            }
         }

         if (found) {
            SettingsGoogleDrive.requestAuthorization(this.owner.settings, this.owner.title);
            if (!flag) {
               break;
            }
         }

         // This is reached when no matching account exists, or when controlFlag is set even after
         // an existing account was authorized.
         AccountManagerFuture<Bundle> future = AccountManager.get(this.owner.settings)
            .addAccount(STRINGS[5], null, null, null, this.owner.settings, null, null);

         Bundle result;
         try {
            // getResult blocks until the add-account flow completes or fails.
            result = future.getResult();
            if (!result.containsKey(STRINGS[8])) {
               Log.e(STRINGS[3]);
               if (!flag) {
                  break;
               }
            }
         } catch (AuthenticatorException | IOException | OperationCanceledException e) {
            // Any failure of the flow is logged and ends the task without authorizing.
            Log.errorWithException(STRINGS[4], e);
            break;
         }

         // A name that differs from the expected one is logged, and the task stops unless
         // controlFlag is set.
         if (!this.owner.title.equals(result.get(STRINGS[1]))) {
            Log.e(STRINGS[7] + result.get(STRINGS[6]) + STRINGS[2] + this.owner.title);
            if (!flag) {
               break;
            }
         }
         // The error info is hidden on the settings activity's UI thread before authorization is
         // requested.
         this.owner.settings.runOnUiThread(new HideErrorInfoTask(this));
         SettingsGoogleDrive.requestAuthorization(this.owner.settings, this.owner.title);
         break;
      }
   }

   // Decodes the obfuscated string table.
   static {
      String[] encoded = {"", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 5) {
               case 0:
                  mask = 101;
                  break;
               case 1:
                  mask = 47;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 50;
                  break;
               default:
                  mask = 106;
                  break;
            }
            chars[position] = (char) (mask ^ chars[position]);
         }
         decoded[index] = GB.StartApp(new String(chars).intern());
      }
      STRINGS = decoded;
   }
}
