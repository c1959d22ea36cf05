/*
 * Cancel handler for an EmojiEditTextDialog that turns off saving on stop, passes null to setText2
 * and removes dialog 50 from the hosting activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

/*package*/ class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final EmojiEditTextDialog dialogHost;
    
    /*package*/ DialogCancelListener(final EmojiEditTextDialog dialogHost) {
        this.dialogHost = dialogHost;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        EmojiEditTextDialog.setSaveOnStop(this.dialogHost, false);
        EmojiEditTextDialog.setText2(this.dialogHost, null);
        EmojiEditTextDialog.getActivity(this.dialogHost).removeDialog(50);
    }
}
