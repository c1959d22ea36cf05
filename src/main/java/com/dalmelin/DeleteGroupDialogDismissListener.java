/*
 * Closes the delete-group dialog fragment when a dialog button is pressed. It ignores which button
 * was pressed (n).
 */
package com.dalmelin;

import android.content.DialogInterface;

class DeleteGroupDialogDismissListener implements DialogInterface.OnClickListener
{
    final ConversationsFragment$DeleteGroupDialogFragment fragment;
    
    DeleteGroupDialogDismissListener(final ConversationsFragment$DeleteGroupDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.dismiss();
    }
}
