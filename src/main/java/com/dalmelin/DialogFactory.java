/*
 * Builds three dialogs for an activity. Two come from the clock_wrong and software_too_old
 * layouts, each with its own cancel listener bound to the activity. The third is an alert asking
 * to confirm an unblock.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

public class DialogFactory {
    public static Dialog createClockWrongDialog(Activity activity) {
        Dialog dialog = new ClockWrongDialog(activity, R.layout.clock_wrong, activity);
        dialog.setOnCancelListener(new KillOnCancelListener(activity));
        return dialog;
    }

    public static Dialog createUnblockDialog(Activity activity, String phone, String name) {
        // The phone argument becomes the message text, and only the positive button's listener
        // receives the name.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(phone).setPositiveButton(R.string.unblock, new DialogClickListener(activity, name)).setNegativeButton(R.string.cancel, new NoOpDialogClickListener2()).create();
        return dialog;
    }

    public static Dialog createSoftwareTooOldDialog(Activity activity) {
        Dialog dialog = new SoftwareExpiredDialog(activity, R.layout.software_too_old, activity);
        dialog.setOnCancelListener(new CancelFinishListener(activity));
        return dialog;
    }

}
