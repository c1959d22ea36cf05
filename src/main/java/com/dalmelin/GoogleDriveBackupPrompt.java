/*
 * RestoreBackupDialog subclass that routes the restore, done and skip outcomes back to a
 * RegisterName activity. On restore it may start the GoogleDriveNewUserSetupActivity setup once
 * per activity and push the next backup time forward; otherwise it removes dialog 103. Skipping
 * shows dialog 106, and finishing calls requestDelegate(true). Its log texts come from a
 * three-entry table built by the static block.
 */
package com.dalmelin;

import android.app.Activity;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveNewUserSetupActivity;
import com.lanvedor.util.Log;

class GoogleDriveBackupPrompt extends RestoreBackupDialog {
    final RegisterName registerName;
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Three passes of the loop each XOR every character with a key that repeats every five
        // positions, intern the result, apply GB.StartApp and store it in slots 0, 1 and 2 as n2
        // goes from -1 to 1. The last pass assigns strings.
        String[] stringArray = new String[3];
        String string2 = "";
        int n2 = -1;
        String[] stringArray2 = stringArray;
        int n3 = 0;
        while (true) {
            char[] cArray = string2.toCharArray();
            int n4 = cArray.length;
            for (int n5 = 0; n4 > n5; n5++) {
                char c2 = cArray[n5];
                int n;
                switch (n5 % 5) {
                    case 0:
                        n = 124;
                        break;
                    case 1:
                        n = 88;
                        break;
                    case 2:
                        n = 86;
                        break;
                    case 3:
                        n = 13;
                        break;
                    default:
                        n = 57;
                        break;
                }
                cArray[n5] = (char)(c2 ^ n);
            }
            String string3 = new String(cArray).intern();
            string3 = GB.StartApp(string3);
            switch (n2) {
                default: {
                    stringArray[n3] = string3;
                    string2 = "";
                    n3 = 1;
                    stringArray2 = stringArray;
                    n2 = 0;
                    continue;
                }
                case 0: {
                    stringArray[n3] = string3;
                    string2 = "";
                    n3 = 2;
                    stringArray2 = stringArray;
                    n2 = 1;
                    continue;
                }
                case 1: {
                    stringArray[n3] = string3;
                    strings = stringArray2;
                    break;
                }
            }
            break;
        }
    }

    GoogleDriveBackupPrompt(RegisterName registerName, Activity activity) {
        super(activity);
        this.registerName = registerName;
    }

    @Override
    public void onRestore() {
        Log.i(strings[1]);
        Log.i(strings[2]);
        // The setup path runs only while the activity's started flag is false and shouldShowSetup
        // agrees. Setting the flag afterwards keeps a later restore from repeating it. Unless
        // debugMode is set, this path returns without removing dialog 103.
        if (!RegisterName.isDriveSetupStarted(this.registerName) && GoogleDriveNewUserSetupActivity.shouldShowSetup()) {
            // Ask again in a week.
            GoogleDriveNewUserSetupActivity.setNextBackupTime(System.currentTimeMillis() + 604800000L);
            RegisterName.setDriveSetupStarted(this.registerName, true);
            if (!DialogToastActivity.debugMode) return;
        }
        this.registerName.removeDialog(103);
    }

    @Override
    public void onDone() {
        this.registerName.requestDelegate(true);
    }

    @Override
    public void onSkip() {
        Log.i(strings[0]);
        this.registerName.showDialog(106);
    }
}
