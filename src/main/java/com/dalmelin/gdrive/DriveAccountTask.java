/*
 * Waits for an account-manager request to finish, then passes one value from its result bundle to
 * SettingsGoogleDrive.requestAuthorization. Log messages and bundle keys come from a six-entry
 * table built once in the static initializer. A missing key stops the task unless
 * GoogleDriveService.fallThrough is set, and every failure ends in a log call.
 */
package com.dalmelin.gdrive;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class DriveAccountTask implements Runnable 
{

   final AccountManagerFuture accountFuture;

   private static final String[]lookupStrings;
   final SettingsGoogleDrive drive;
 
   // Decodes the lookup table: each entry is XORed with a 5-byte key, then passed through GB.StartApp
   private static String[] initializeLookupStrings()
   {
	  String []Vars = {
			"",
			"",
			"",
			"",
			"",
			"",
	   };
	
	  // j runs from -1 to 4, so j+1 visits each of the six entries once.
	  for(int j=-1; j<5; j++)
	  { 
		char []is = Vars[j+1].toCharArray();
		int xz = Vars[j+1].length();
		for( int i=0; i<xz; i++)
		{
		  char b = is[(i)];
		  // The key repeats every five characters: character 7 uses case 2.
		  switch(i%5) {
			case 0: b ^= 23; break;
			case 1: b ^= 35; break;
			case 2: b ^= 63; break;
			case 3: b ^= 77; break;
			case 4: b ^= 22; break;
		  } 
		  is[i] = b ; 
		}
		Vars[j+1] = GB.StartApp(new String(is).intern());
	  }	
	  return Vars;
   }
   static{
	 lookupStrings = initializeLookupStrings(); 
   }

   DriveAccountTask(SettingsGoogleDrive settingsgoogledrive, AccountManagerFuture accountfuture)
   {
       drive = settingsgoogledrive;
       accountFuture = accountfuture;
   }

    @Override
    public void run()
    {
        try
        {
            Log.i(lookupStrings[0]);
            // getResult blocks until the account request completes or fails with one of the caught
            // exceptions.
            Bundle bundle1 = (Bundle)accountFuture.getResult();
            if(!bundle1.containsKey(lookupStrings[2]))
            {
                Log.e(lookupStrings[4]);
                // With fallThrough set, execution continues and get returns null, so
                // String.valueOf passes "null".
                if(!GoogleDriveService.fallThrough)
                    return;
            }
            SettingsGoogleDrive.requestAuthorization(drive, String.valueOf(bundle1.get(lookupStrings[1])));
        }
        catch(OperationCanceledException operationcanceledexception)
        {
            // Cancellation only logs a warning and nothing is rethrown.
            Log.warnWithException(lookupStrings[3], operationcanceledexception);
        }
        catch(IOException ioexception)
        {
            Log.errorWithException(lookupStrings[5], ioexception);
        }
        catch(AuthenticatorException authenticatorexception)
        {
            Log.errorWithException(lookupStrings[5], authenticatorexception);
        }
    }
}
