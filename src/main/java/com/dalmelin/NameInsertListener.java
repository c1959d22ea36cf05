/*
 * Keyboard listener for the registration name field. It replaces the current selection with the
 * chosen emoji code point, as long as the name stays at 25 code points or fewer.
 */
package com.dalmelin;

class NameInsertListener implements KeyboardListener {
    final RegisterName registerName;

    NameInsertListener(RegisterName registername) {
        registerName = registername;
    }

    public void onClose() {
    }

    public void onEmojiSelected(int i) {
        RegisterName.getViewHelper(registerName).dismiss();
        int j = RegisterName.getNameField(registerName).getSelectionStart();
        int k = RegisterName.getNameField(registerName).getSelectionEnd();
        // The selection start can be past its end after a backwards selection; swapping them keeps
        // StringBuilder.replace from throwing.
        if(j > k) {
            int l = j;
            j = k;
            k = l;
        }
        StringBuilder stringbuilder = new StringBuilder(RegisterName.getNameField(registerName).getText().toString());
        stringbuilder.replace(j, k, CodePointFlags.codePointToString(i));
        // An insertion that would push the name past 25 code points is dropped, and the field is
        // left unchanged.
        if(CodePointFlags.countCodePoints(stringbuilder) <= 25) {
            RegisterName.getNameField(registerName).setText(stringbuilder);
            // The cursor goes just past the inserted emoji, moved forward by that emoji's char
            // count, provided that position lies within the new text.
            if(j <= RegisterName.getNameField(registerName).length() - CodePointFlags.getCharCount(i))
                RegisterName.getNameField(registerName).setSelection(j + CodePointFlags.getCharCount(i));
        }
    }
}
