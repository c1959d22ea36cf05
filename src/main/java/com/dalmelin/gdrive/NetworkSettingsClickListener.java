/*
 * On a click, builds a SingleChoiceListDialogFragment and adds it to the settings screen's
 * fragment manager. Its arguments carry a fixed id of 11, the network settings title, the option
 * labels from the resources, and the current value from GoogleDriveService.getNetworkSetting().
 * The argument keys and the log message come from a five-entry table decoded once in the static
 * initializer.
 */
package com.dalmelin.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.Log;

class NetworkSettingsClickListener
    implements View.OnClickListener
{
    NetworkSettingsClickListener(SettingsGoogleDrive settingsgoogledrive)
    {
        settings = settingsgoogledrive;
    }

    @Override
    public void onClick(View view)
    {
        Log.i(strings[0]);
        DialogFragment dialogfragment = new SingleChoiceListDialogFragment();
        Bundle bundle = new Bundle();
        // The Bundle keys are table entries, so whatever reads these arguments has to look them up
        // with the same strings: the id under strings[4], the title under strings[3], the options
        // under strings[1] and the current setting under strings[2].
        bundle.putInt(strings[4], 11);
        bundle.putString(strings[3], settings.getString(R.string.settings_gdrive_network_settings_title));
        bundle.putStringArray(strings[1], settings.getResources().getStringArray(R.array.gdrive_backup_network_settings_options));
        bundle.putInt(strings[2], GoogleDriveService.getNetworkSetting());
        dialogfragment.setArguments(bundle);
        // The transaction is built only when canShowDialog returns false. Otherwise the fragment
        // and its arguments are created and then dropped without being shown.
        if(!GoogleDriveHelper.canShowDialog(settings))
        {
            FragmentTransaction fragmenttransaction = settings.getSupportFragmentManager().beginTransaction();
            // Added with a null tag, the fragment cannot later be found through findFragmentByTag.
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, but the transaction can then be lost if that state is restored.
            fragmenttransaction.add(dialogfragment, null);
            fragmenttransaction.commitAllowingStateLoss();
        }
    }

    private static final String strings[];
    final SettingsGoogleDrive settings;

    // Decodes the string table
    static
    {
        String table[] = new String[5];
        String text = "";
        int state = -1;
        String result[] = table;
        int slot = 0;
        while(true)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            for(int pos = 0; length > pos; pos++)
            {
                char ch = chars[pos];
                int key;
                // Each character is XORed with one of five keys that repeat by position modulo 5,
                // so positions 0, 5 and 10 share the first key.
                switch(pos % 5)
                {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 85;
                    break;
                }
                chars[pos] = (char)(key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            // Five passes fill slots 0 to 4 in order; state 3 writes slot 4, publishes the array
            // to strings and stops the loop.
            switch(state)
            {
            case 0:
                table[slot] = decoded;
                text = "";
                slot = 2;
                table = result;
                state = 1;
                continue;
            case 1:
                table[slot] = decoded;
                text = "";
                slot = 3;
                table = result;
                state = 2;
                continue;
            case 2:
                table[slot] = decoded;
                slot = 4;
                table = result;
                text = "";
                state = 3;
                continue;
            case 3:
                table[slot] = decoded;
                strings = result;
                break;
            default:
                table[slot] = decoded;
                text = "";
                slot = 1;
                table = result;
                state = 0;
                continue;
            }
            break;
        }
    }
}
