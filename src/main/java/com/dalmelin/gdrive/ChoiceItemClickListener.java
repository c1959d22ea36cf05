/*
 * Built per dialog with the dialog's id and arguments; a tap reports to the fragment's listener
 * first and only then dismisses the dialog.
 */
package com.dalmelin.gdrive;

import android.content.DialogInterface;
import android.os.Bundle;

/** A choice in a plain single-choice list: hands the dialog's id, the position and the items to the screen. */
class ChoiceItemClickListener implements DialogInterface.OnClickListener {
    final SingleChoiceListDialogFragment fragment;
    final int dialogId;
    final Bundle args;

    ChoiceItemClickListener(SingleChoiceListDialogFragment fragment, int dialogId, Bundle args) {
        this.fragment = fragment;
        this.dialogId = dialogId;
        this.args = args;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SingleChoiceListDialogFragment.getListener(fragment).onComplete(dialogId, which, items());
        dialog.dismiss();
    }

    /** The list's items: the string array among the dialog's arguments. */
    private String[] items() {
        for (String key : args.keySet()) {
            if (args.get(key) instanceof String[]) {
                return (String[]) args.get(key);
            }
        }
        return new String[0];
    }
}
