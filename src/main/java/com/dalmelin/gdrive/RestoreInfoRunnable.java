/*
 * Sets the activity's gdrive_restore_info text view to the local_restore_info string, formatted
 * with three arguments: null first, then the updater's sizeText, then the info string given to the
 * constructor.
 */
package com.dalmelin.gdrive;

import android.widget.TextView;

import com.dalmelin.R;

class RestoreInfoRunnable
    implements Runnable
{
    RestoreInfoRunnable(BackupSizeUpdater backupsizeupdater, String s)
    {
        holder = backupsizeupdater;
        info = s;
    }

    @Override
    public void run()
    {
        ((TextView)holder.activity.findViewById(R.id.gdrive_restore_info)).setText(holder.activity.getString(R.string.local_restore_info, new Object[] {
            null, holder.sizeText, info
        }));
    }

    final BackupSizeUpdater holder;
    final String info;
}
