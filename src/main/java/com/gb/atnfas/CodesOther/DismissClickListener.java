/*
 * A reusable dialog listener that ignores which button was pressed and just dismisses the dialog.
 */
package com.gb.atnfas.CodesOther;

import android.content.DialogInterface;

/** A dialog button that closes its dialog. */
public class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
