package com.dalmelin.gdrive;

import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class BackupClickListener2 implements View.OnClickListener {
    private static final String[] strings;
    final SettingsGoogleDrive drive;
    final int index;

    static {
        // Decodes the obfuscated log strings.
        String[] $strings = new String[2];
        int strings_index = 0;
        String new_string = "";
        int id = -1;
        final String[] allStrings = $strings;
        while (true) {
            final char[] charArray = new_string.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c2 = charArray[i];
                char c3 = '\0';
                switch (i % 5) {
                    case 0: {
                        c3 = '\u0013';
                        break;
                    }
                    case 1: {
                        c3 = 'C';
                        break;
                    }
                    case 2: {
                        c3 = 'N';
                        break;
                    }
                    case 3: {
                        c3 = '\u0006';
                        break;
                    }
                    default: {
                        c3 = 'R';
                        break;
                    }
                }
                charArray[i] = (char)(c2 ^ c3);
            }
            final String intern = GB.StartApp(new String(charArray).intern());
            switch (id) {
                case 0: {
                    $strings[strings_index] = intern;
                    strings = allStrings;
                    break;
                }
                default: {
                    $strings[strings_index] = intern;
                    strings_index = 1;
                    $strings = allStrings;
                    new_string = "";
                    id = 0;
                    continue;
                }
            }
            break;
        }
    }

    BackupClickListener2(final SettingsGoogleDrive drive, final int index) {
        this.drive = drive;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        final long externalFreeBytes = App.getExternalFreeBytes();
        Log.i(BackupClickListener2.strings[1] + this.index + BackupClickListener2.strings[0] + externalFreeBytes);
        if (externalFreeBytes > 0L) {
            AsyncExecutors.execute(new BackupStatusRunnable(this));
        }
    }
}
