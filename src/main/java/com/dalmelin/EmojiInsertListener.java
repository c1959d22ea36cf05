/*
 * Inserts a picked emoji into the dialog's text field. It replaces the current selection, refuses
 * the edit if the result would pass the dialog's code-point limit, and puts the cursor just after
 * the insert.
 */
package com.dalmelin;

class EmojiInsertListener implements EmojiSelectionListener2
{
    final EmojiEditTextDialog owner;
    
    EmojiInsertListener(final EmojiEditTextDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel() {
    }
    
    @Override
    public void onEmojiSelected(final int n) {
        EmojiEditTextDialog.getEmojiPopup(this.owner).dismiss();
        final int selectionStart = EmojiEditTextDialog.getInput(this.owner).getSelectionStart();
        final int selectionEnd = EmojiEditTextDialog.getInput(this.owner).getSelectionEnd();
        int n2;
        int n3;
        // A backwards selection has start past end, so the bounds are sorted before the replace.
        if (selectionStart <= selectionEnd) {
            n2 = selectionEnd;
            n3 = selectionStart;
        }
        else {
            n2 = selectionStart;
            n3 = selectionEnd;
        }
        final StringBuilder sb = new StringBuilder(EmojiEditTextDialog.getInput(this.owner).getText().toString());
        sb.replace(n3, n2, EmojiUtils.codePointToString(n));
        // A limit of zero or less means no limit. When the limit is exceeded the field is left
        // unchanged, but the popup is already closed.
        if (EmojiEditTextDialog.getMaxLength(this.owner) > 0 && EmojiUtils.countCodePoints(sb) > EmojiEditTextDialog.getMaxLength(this.owner)) {
            return;
        }
        EmojiEditTextDialog.getInput(this.owner).setText(sb);
        final int charCount = EmojiUtils.getCharCount(n);
        // With n3 = 1 and charCount = 2, the cursor goes to 3 only if the new text is at least 3
        // long, which keeps setSelection in range.
        if (n3 <= EmojiEditTextDialog.getInput(this.owner).length() - charCount) {
            EmojiEditTextDialog.getInput(this.owner).setSelection(n3 + charCount);
        }
    }
}
