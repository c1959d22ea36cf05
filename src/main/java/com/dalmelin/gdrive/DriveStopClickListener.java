/*
 * On a click, stops the settings screen's drive service and hides its stop button. A fixed message
 * goes to Log.e when there is no service, or when GoogleDriveService.flowFlag is set after
 * stopping. The static initializer builds that message once.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DriveStopClickListener
    implements View.OnClickListener
{
    DriveStopClickListener(SettingsGoogleDrive settingsgoogledrive)
    {
        settings = settingsgoogledrive;
    }

    @Override
    public void onClick(View view)
    {
        // When getDriveService returns null, the stop and hide steps are skipped and control falls
        // through to the log call.
        if(SettingsGoogleDrive.getDriveService(settings) != null)
        {
            SettingsGoogleDrive.getDriveService(settings).stop();
            SettingsGoogleDrive.getStopButton(settings).setVisibility(View.GONE);
            // With a service present, the method returns without logging unless flowFlag is true.
            if(!GoogleDriveService.flowFlag)
                return;
        }
        Log.e(string);
    }

    private static final String string;
    final SettingsGoogleDrive settings;

    // Decodes the message string
    static
    {
        char chars[] = ""
                .toCharArray();
        int length = chars.length;
        // Each character is XORed with one of five keys picked by its position modulo 5, so
        // positions 0, 5 and 10 share the same key. The result goes through GB.StartApp and is
        // interned.
        for(int pos = 0; length > pos; pos++)
        {
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 104;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 65;
                break;
            case 3:
                key = 60;
                break;
            default:
                key = 27;
                break;
            }
            chars[pos] = (char)(key ^ ch);
        }
        string = GB.StartApp(new String(chars).intern());
    }
}
