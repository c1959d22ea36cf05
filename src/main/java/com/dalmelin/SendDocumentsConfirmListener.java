/*
 * Handles the confirm button of the document picker's send dialog. It returns the chosen documents
 * to the calling activity under resultExtraKey with RESULT_OK, then finishes that activity.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

import java.util.ArrayList;

class SendDocumentsConfirmListener implements DialogInterface.OnClickListener {
    final DocumentPickerActivity$SendDocumentsConfirmationDialogFragment fragment;
    final ArrayList documents;
    private static final String resultExtraKey;

    // Decodes the string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        resultExtraKey = GB.StartApp(new String(chars).intern());
    }

    SendDocumentsConfirmListener(DocumentPickerActivity$SendDocumentsConfirmationDialogFragment documentPickerActivity$SendDocumentsConfirmationDialogFragment, ArrayList arrayList) {
        this.fragment = documentPickerActivity$SendDocumentsConfirmationDialogFragment;
        this.documents = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.fragment.getActivity();
        // getActivity is null once the fragment is detached; in that case the click has no effect.
        if (activity != null) {
            Intent intent = new Intent();
            // The list is written as a parcelable list, so each element must be Parcelable.
            intent.putParcelableArrayListExtra(resultExtraKey, this.documents);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
