/*
 * Handles a button click on the EULA dialog: it dismisses dialog 3 and then calls EULA.proceed on
 * the same activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final EULA activity;

    EulaDialogClickListener(EULA eula)
    {
        activity = eula;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.removeDialog(3);
        EULA.proceed(activity);
    }
}
