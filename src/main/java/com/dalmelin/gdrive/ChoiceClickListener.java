/*
 * Handles a tap on one list item. When no enable flags were given, or the tapped item's flag is
 * true, it reports the choice to the fragment's listener and dismisses the dialog. Otherwise it
 * shows the error text as a short toast, if there is one.
 */
package com.dalmelin.gdrive;

import android.content.DialogInterface;
import android.widget.Toast;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final SingleChoiceListDialogFragment fragment;
    final boolean[] checkedItems;
    final int selectedIndex;
    final String[] items;
    final String errorMessage;

    ChoiceClickListener(SingleChoiceListDialogFragment fragment, boolean[] checkedItems, int selectedIndex,
                        String[] items, String errorMessage) {
        this.fragment = fragment;
        this.checkedItems = checkedItems;
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null array makes every item selectable. A non-null array needs an entry for every
        // position the dialog can report.
        if (checkedItems == null ||
                checkedItems[which]) {
            // onComplete receives the selectedIndex stored at construction, the tapped position
            // and the item labels.
            SingleChoiceListDialogFragment.getListener(fragment).onComplete(selectedIndex, which, items);
            dialog.dismiss();
            // Returns after dismissing unless fallThrough is set; with it set, an accepted tap can
            // also show the toast.
            if (!GoogleDriveService.fallThrough) {
                return;
            }
        }
        if (errorMessage != null) {
            Toast.makeText(fragment.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
