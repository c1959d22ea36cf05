/*
 * On any button click, removes managed dialog 500 so that the next showDialog(500) builds it anew
 * instead of reusing the cached one.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnClickListener
{
    final DialogToastPreferenceActivity activity;
    
    DialogDismissListener3(final DialogToastPreferenceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.removeDialog(500);
    }
}
