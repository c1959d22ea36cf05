/*
 * Dialog click listener with an empty onClick; clicks it receives have no effect here.
 */
package com.dalmelin;

import android.content.DialogInterface;

final class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
