/*
 * When the encryption explanation dialog is clicked, opens IdentityVerificationActivity for the
 * selected contact. The contact's raw jid goes in as an intent extra, under a key built once when
 * the class loads.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class EncryptionExplanationClickListener implements DialogInterface.OnClickListener {
    final ContactRecord selectedRow;
    final ChatInfoActivity$EncryptionExplanationDialogFragment fragment;

    EncryptionExplanationClickListener(ChatInfoActivity$EncryptionExplanationDialogFragment chatInfoActivity$EncryptionExplanationDialogFragment, ContactRecord contactRecord) {
        this.fragment = chatInfoActivity$EncryptionExplanationDialogFragment;
        this.selectedRow = contactRecord;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.fragment.getContext(), IdentityVerificationActivity.class);
        // The key comes from the static field below and the value is the rawJid of the contact
        // given to the constructor.
        intent.putExtra(string, this.selectedRow.rawJid);
        // Started through the fragment, so the new activity is launched from the fragment's host.
        this.fragment.startActivity(intent);
    }

    /**
     * Extra key for the jid; it is assigned once by the static initializer.
     */
    private static final String string;

    static {
        // Each character is XORed with a key value picked by index mod 5, then the result is
        // passed through GB.StartApp and interned. At position 4 the default branch leaves i4 at
        // its initial value, because that branch assigns only i3. i3 always equals i2, so the
        // index advances by exactly one on each pass.
        String obj = "";
        char[] toCharArray = obj.toCharArray();
        int i2 = 0;
        int length = toCharArray.length;
        while (length > i2) {
            int i3;
            char c = toCharArray[i2];
            int i4 = 93;
            switch (i2 % 5) {
                case 0:
                    i4 = 70;
                    i3 = i2;
                    break;
                case 1:
                    i4 = 43;
                    i3 = i2;
                    break;
                case 2:
                    i4 = 40;
                    i3 = i2;
                    break;
                case 3:
                    i4 = 61;
                    i3 = i2;
                    break;
                default:
                    i3 = i2;
                    break;
            }
            toCharArray[i2] = (char) (c ^ i4);
            i2 = i3 + 1;
        }
        string = GB.StartApp(new String(toCharArray).intern());
    }
}
