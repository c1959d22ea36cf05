/*
 * Emoji listener for the profile-photo reminder. Picking an emoji dismisses the helper popup and
 * writes the emoji over the current selection in the name field, as long as the text stays within
 * 25 code points.
 */
package com.dalmelin;

class ProfilePhotoReminderInsertListener implements EmojiSelectionListener2 {
	final ProfilePhotoReminder reminder;

    ProfilePhotoReminderInsertListener(ProfilePhotoReminder reminder) {
        this.reminder = reminder;
    }
    
    @Override
    public void onCancel() {
    }
    
    @Override
    public void onEmojiSelected(int codePoint) {
        ProfilePhotoReminder.getPhotoHelper(this.reminder).dismiss();
        int epos = ProfilePhotoReminder.getNameEdit(this.reminder).getSelectionStart();
        int spos = ProfilePhotoReminder.getNameEdit(this.reminder).getSelectionEnd();
        // Orders the ends so that spos is the smaller. For example, a selection running from 7
        // back to 3 gives spos 3 and epos 7, and with no selection both equal the caret.
        if (epos <= spos) {
            int tmp = spos;
            spos = epos;
            epos = tmp;
        }
        StringBuilder builder = new StringBuilder(ProfilePhotoReminder.getNameEdit(this.reminder).getText().toString());
        builder.replace(spos, epos, EmojiUtils.codePointToString(codePoint));
        // If the result would exceed 25 code points the field is left unchanged. Otherwise the
        // caret moves to just after the inserted emoji, provided that position lies within the
        // text.
        if (EmojiUtils.countCodePoints(builder) <= 25) {
            ProfilePhotoReminder.getNameEdit(this.reminder).setText(builder);
            if (spos <= ProfilePhotoReminder.getNameEdit(this.reminder).length() - EmojiUtils.getCharCount(codePoint)) {
                ProfilePhotoReminder.getNameEdit(this.reminder).setSelection(spos + EmojiUtils.getCharCount(codePoint));
            }
        }
    }
}
