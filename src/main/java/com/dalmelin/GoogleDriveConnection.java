/*
 * Ties a ConversationsFragment to the Google Drive service binding. On connect, it stores the
 * service and a new MediaRestoreListener in the fragment and starts a background refresh. On
 * disconnect, it detaches the fragment's drive listener and clears the service. Both callbacks log
 * an entry from a two-element string table that is built once when the class loads.
 */
package com.dalmelin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.gdrive.GoogleDriveServiceBinder;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class GoogleDriveConnection implements ServiceConnection
{
    final ConversationsFragment fragment;
    private static final String[] strings;

    GoogleDriveConnection(ConversationsFragment conversationsFragment)
    {
        this.fragment = conversationsFragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        // The binder is cast to GoogleDriveServiceBinder, so a binder of any other type throws
        // ClassCastException here.
        ConversationsFragment.setGoogleDriveService(this.fragment, ((GoogleDriveServiceBinder)iBinder).getService());
        ConversationsFragment.setBackupFragmentHolder(this.fragment, new MediaRestoreListener(this.fragment, null));
        // The refresh is queued on AsyncExecutors only after the service and restore listener have
        // been set on the fragment.
        AsyncExecutors.execute(new ConversationsFragmentRefreshRunnable(this));
        Log.i(strings[1]);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
        // The drive listener is removed while the fragment still holds its observable, and the
        // service reference is cleared only after that.
        ConversationsFragment.getDriveObservable(this.fragment).removeListener(ConversationsFragment.getDriveListener(this.fragment));
        ConversationsFragment.setGoogleDriveService(this.fragment, (GoogleDriveService) null);
        Log.i(strings[0]);
    }

    // decodes the obfuscated string table
    static
    {
        // Two passes fill decoded[0] and then decoded[1]; result points to the same array and
        // becomes strings at the end.
        String[] decoded = new String[2];
        String encoded = "";
        int stage = -1;
        String[] result = decoded;
        int index = 0;
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++)
            {
                char ch = chars[pos];
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5,
                // so position 7 uses the case 2 key.
                switch (pos % 5)
                {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 22;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            // The XORed text is interned and passed through GB.StartApp before it is stored.
            String value = GB.StartApp(new String(chars).intern());
            // On the first pass stage is -1, so the default branch stores index 0, sets index to 1
            // and stage to 0, and loops; the second pass stores index 1 and leaves the loop.
            switch (stage)
            {
                case 0:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    decoded = result;
                    stage = 0;
                    continue;
            }
            break;
        }
        strings = result;
    }
}
