/*
 * Dialog item handler with the index it was created with: on click it passes that index, not the
 * which argument, to the fragment listener's onError and then dismisses the dialog.
 */
package com.dalmelin.gdrive;

import android.content.DialogInterface;

class SingleChoiceItemClickListener implements DialogInterface.OnClickListener {
    final SingleChoiceListDialogFragment fragment;
    final int index;
    
    SingleChoiceItemClickListener(SingleChoiceListDialogFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SingleChoiceListDialogFragment.getListener(fragment).onError(index);
        dialog.dismiss();
    }
}
