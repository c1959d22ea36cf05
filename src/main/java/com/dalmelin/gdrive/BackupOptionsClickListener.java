/*
 * Opens a single-choice list dialog when the backup-frequency row is clicked. The dialog's
 * arguments carry the int 10, a localized title, the frequency labels and the current selection,
 * all read from the SettingsGoogleDrive instance, under keys built once at class load. The
 * fragment is added through a transaction, and only when GoogleDriveHelper.canShowDialog returns
 * false.
 */
package com.dalmelin.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.Log;

class BackupOptionsClickListener implements View.OnClickListener {
    final SettingsGoogleDrive drive;

    BackupOptionsClickListener(SettingsGoogleDrive drive) {
        this.drive = drive;
    }

    @Override
    public void onClick(View view) {
        Log.i(lookupStrings[0]);
        // Arguments must be set before the fragment is added, because the dialog reads them when
        // it builds itself.
        DialogFragment dialog = new SingleChoiceListDialogFragment();
        Bundle args = new Bundle();
        args.putInt(lookupStrings[4], 10);
        args.putString(lookupStrings[1], drive.getString(R.string.settings_gdrive_backup_options_title));
        // The label array and the index below both come from the settings screen, so the index
        // must be a valid position in that array.
        args.putStringArray(lookupStrings[2], SettingsGoogleDrive.getFrequencyOptions(drive));
        // Preselects the stored choice, so reopening the dialog shows the current setting.
        args.putInt(lookupStrings[3], SettingsGoogleDrive.getFrequencyIndex(drive));
        dialog.setArguments(args);
        // When canShowDialog returns true, the click only logs and shows nothing.
        if (!GoogleDriveHelper.canShowDialog(drive)) {
            FragmentTransaction ft = drive.getSupportFragmentManager().beginTransaction();
            ft.add(dialog, null);
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state, where commit() would throw IllegalStateException. The cost is that the add
            // may be lost if the activity is later restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Five argument keys and a log text, filled in slot order 0 to 4 at class load.
     */
    private static final String[] lookupStrings;

    static {
        String[] strings = new String[5];
        String encoded = "";
        // The first pass takes the default branch and fills slot 0. Cases 0 to 2 fill slots 1 to
        // 3, and case 3 fills slot 4 and breaks out.
        int idx = -1;
        int slot = 0;
        for (; ; ) {
            char[] chars = encoded.toCharArray();
            // The masks 59, 116, 11, 120 and 23 are chosen by the index modulo 5.
            for (int i = 0, length = chars.length; length > i; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
            }
            String decrypted = GB.StartApp(new String(chars).intern());
            switch (idx) {
                case 0:
                    strings[slot] = decrypted;
                    encoded = "";
                    slot = 2;
                    idx = 1;
                    continue;
                case 1:
                    strings[slot] = decrypted;
                    encoded = "";
                    slot = 3;
                    idx = 2;
                    continue;
                case 2:
                    strings[slot] = decrypted;
                    encoded = "";
                    slot = 4;
                    idx = 3;
                    continue;
                case 3:
                    strings[slot] = decrypted;
                    break;
                default:
                    strings[slot] = decrypted;
                    encoded = "";
                    slot = 1;
                    idx = 0;
                    continue;
            }
            break;
        }
        lookupStrings = strings;
    }
}
