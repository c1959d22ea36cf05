/*
 * Clear action for the emoji text dialog. It turns off save-on-stop and nulls the held text, then
 * removes dialog 50 from the owning activity. It then empties the input's text and dismisses the
 * dialog.
 */
package com.dalmelin;

import android.text.method.TextKeyListener;
import android.view.View;

class DialogClearListener implements View.OnClickListener
{
    final EmojiEditTextDialog dialogOwner;
    
    DialogClearListener(final EmojiEditTextDialog dialogOwner) {
        this.dialogOwner = dialogOwner;
    }
    
    @Override
    public void onClick(final View view) {
        // Save-on-stop goes off before the text is cleared, so the emptied input is not saved as
        // the new value when the dialog stops.
        EmojiEditTextDialog.setSaveOnStop(this.dialogOwner, false);
        EmojiEditTextDialog.setText2(this.dialogOwner, null);
        EmojiEditTextDialog.getActivity(this.dialogOwner).removeDialog(50);
        TextKeyListener.clear(EmojiEditTextDialog.getInput(this.dialogOwner).getText());
        this.dialogOwner.dismiss();
    }
}
