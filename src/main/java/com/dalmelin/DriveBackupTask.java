/*
 * Runnable that waits on a condition variable, then prepares a Google Drive backup and asks
 * GoogleDriveService to carry it out. Its static initializer fills a six-entry string table that
 * run() uses for log messages, the intent action and two extra keys. run() blocks on lock until
 * other code opens it, calls the drive service's prepareBackup, and starts the service with
 * ChangeNumber.getPendingCc() and the user's jabber id as extras. It then unbinds the given
 * connection and marks the app backgrounded.
 */
package com.dalmelin;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.ConditionVariable;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.lanvedor.util.Log;

class DriveBackupTask implements Runnable
{
    final com.dalmelin.ChangeNumberHandler2 host;
    /**
     * run() waits here with no timeout, so other code must open this before the backup can go
     * ahead.
     */
    final ConditionVariable lock;
    /**
     * The binding that run() drops once the backup service has been started.
     */
    final android.content.ServiceConnection connection;
    
    static
    {
        // Decodes the string table used by run()
        String[] list = new String[6];
        String input = "";
        // State -1 routes the first pass to the default branch; each later branch stores one
        // result and moves to the next state, so the six slots fill in order 0 to 5.
        int state = -1;
        String[] all = list;
        int listIndex = 0;
        while (true) {
            char[] chars = input.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // The key cycles with the character position modulo 5, e.g. position 7 takes case
                // 2.
                switch (pos % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 112;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            // Each transformed chunk is passed through GB.StartApp and interned before being
            // stored in the current slot.
            String result = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    list[listIndex] = result;
                    input = "";
                    listIndex = 2;
                    list = all;
                    state = 1;
                    continue;
                case 1:
                    list[listIndex] = result;
                    input = "";
                    listIndex = 3;
                    list = all;
                    state = 2;
                    continue;
                case 2:
                    list[listIndex] = result;
                    input = "";
                    listIndex = 4;
                    list = all;
                    state = 3;
                    continue;
                case 3:
                    list[listIndex] = result;
                    listIndex = 5;
                    list = all;
                    input = "";
                    state = 4;
                    continue;
                case 4:
                    list[listIndex] = result;
                    // Only the last state publishes the filled array to strings; its break leaves
                    // the switch and the loop's trailing break ends the initializer.
                    strings = all;
                    break;
                default:
                    list[listIndex] = result;
                    input = "";
                    listIndex = 1;
                    list = all;
                    state = 0;
                    continue;
            }
            break;
        }
    }
    
    private static final String[] strings;
    
    DriveBackupTask(ChangeNumberHandler2 host, ConditionVariable lock, ServiceConnection connection)
    {
        this.host = host;
        this.lock = lock;
        this.connection = connection;
    }
    
    @Override
    public void run()
    {
        Log.i(strings[1]);
        // Blocks the calling thread, so run() must not be called on a thread that has to stay
        // responsive.
        this.lock.block();
        Log.i(strings[2]);
        ChangeNumber.getDriveService().prepareBackup();
        Log.i(strings[4]);
        
        // An explicit intent for GoogleDriveService built on the application context; it carries
        // the action from slot 5 and extras keyed by slots 0 and 3.
        Intent intent = new Intent(App.getApplication(), GoogleDriveService.class);
        intent.setAction(strings[5]);
        intent.putExtra(strings[0], ChangeNumber.getPendingCc());
        intent.putExtra(strings[3], App.me.jabber_id);
        App.getApplication().startService(intent);
        // The service is started before the binding is dropped, so it stays a started service
        // after the unbind.
        App.getApplication().unbindService(this.connection);
        
        App.markBackgrounded();
    }
}
